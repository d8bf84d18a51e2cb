/*
 * Supplies a FamilyDao on demand: get pulls the AppDatabase from its provider and hands it to
 * DatabaseModule's provideFamilyDao.
 */
package com.zallevan.fridgenotes.di;

import com.zallevan.fridgenotes.core.database.AppDatabase;
import com.zallevan.fridgenotes.core.database.dao.FamilyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideFamilyDaoFactory implements Factory<FamilyDao> {
  /**
   * This provider is asked again on every get call, so any caching is the provider's job.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideFamilyDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FamilyDao get() {
    return provideFamilyDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideFamilyDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFamilyDaoFactory(databaseProvider);
  }

  public static FamilyDao provideFamilyDao(AppDatabase database) {
    // checkNotNullFromProvides throws if the module method returns null, so get never hands out a
    // null DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFamilyDao(database));
  }
}
