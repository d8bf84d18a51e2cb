package com.zallevan.fridgenotes.di;

import com.zallevan.fridgenotes.core.database.AppDatabase;
import com.zallevan.fridgenotes.core.database.dao.ItemDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies ItemDao from the AppDatabase held by the given provider.
 */
public final class DatabaseModule_ProvideItemDaoFactory implements Factory<ItemDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideItemDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ItemDao get() {
    // Asks the provider for the database on every call; this factory keeps no DAO of its own.
    return provideItemDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideItemDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideItemDaoFactory(databaseProvider);
  }

  /**
   * Turns a null from the module's provideItemDao into an immediate failure, so no consumer
   * receives a null DAO.
   */
  public static ItemDao provideItemDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideItemDao(database));
  }
}
