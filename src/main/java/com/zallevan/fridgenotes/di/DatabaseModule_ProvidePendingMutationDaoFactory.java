/*
 * Yields a PendingMutationDao each time get runs by taking the AppDatabase from the injected
 * provider and delegating to DatabaseModule's providePendingMutationDao.
 */
package com.zallevan.fridgenotes.di;

import com.zallevan.fridgenotes.core.database.AppDatabase;
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePendingMutationDaoFactory implements Factory<PendingMutationDao> {
  /**
   * Queried once per get call; whether the same database comes back each time depends on that
   * provider.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePendingMutationDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PendingMutationDao get() {
    return providePendingMutationDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePendingMutationDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePendingMutationDaoFactory(databaseProvider);
  }

  public static PendingMutationDao providePendingMutationDao(AppDatabase database) {
    // A null return from the module method makes this throw instead of passing null on.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePendingMutationDao(database));
  }
}
