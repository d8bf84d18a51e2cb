/*
 * Hands Dagger an AppDatabase: get() takes a Context from the held provider and passes it to the
 * static provideAppDatabase, which asks DatabaseModule for the database and refuses a null result.
 */
package com.zallevan.fridgenotes.di;

import android.content.Context;

import com.zallevan.fridgenotes.core.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the AppDatabase that the module builds from the application context.
 */
public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  private DatabaseModule_ProvideAppDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDatabaseFactory(contextProvider);
  }

  public static AppDatabase provideAppDatabase(Context context) {
    // checkNotNullFromProvides throws if the module returns null, so get() never hands out a null
    // database; this class caches nothing, so every get() calls the module again.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppDatabase(context));
  }
}
