/*
 * Supplies ItemRepositoryImpl objects built from a Ktor HttpClient, an ItemDao, a
 * PendingMutationDao, a SyncScheduler, a SyncEngine and an Android Context. create() stores one
 * provider per dependency. get() reads them and hands the values to newInstance, the single place
 * here that calls the ItemRepositoryImpl constructor.
 */
package com.zallevan.fridgenotes.data.repository;

import android.content.Context;

import com.zallevan.fridgenotes.core.database.dao.ItemDao;
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao;
import com.zallevan.fridgenotes.core.sync.SyncEngine;
import com.zallevan.fridgenotes.core.sync.SyncScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

/**
 * Holds six providers and calls each once per get(), producing a new ItemRepositoryImpl every
 * time. None of them is read during create().
 */
public final class ItemRepositoryImpl_Factory implements Factory<ItemRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<ItemDao> itemDaoProvider;

  private final Provider<PendingMutationDao> pendingMutationDaoProvider;

  /**
   * Typed as the SyncScheduler interface, not SyncSchedulerImpl, so which implementation arrives
   * depends on what this provider is bound to.
   */
  private final Provider<SyncScheduler> syncSchedulerProvider;

  /**
   * Whether this yields a shared engine or a fresh one depends on the provider's binding, not on
   * this class.
   */
  private final Provider<SyncEngine> syncEngineProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only through create(). The constructor just stores the references
   * and does no null checks.
   */
  private ItemRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider, Provider<PendingMutationDao> pendingMutationDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<SyncEngine> syncEngineProvider,
      Provider<Context> contextProvider) {
    this.httpClientProvider = httpClientProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.pendingMutationDaoProvider = pendingMutationDaoProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.syncEngineProvider = syncEngineProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ItemRepositoryImpl get() {
    // The order is HttpClient, ItemDao, PendingMutationDao, SyncScheduler, SyncEngine, Context. It
    // must follow the constructor's parameter list.
    return newInstance(httpClientProvider.get(), itemDaoProvider.get(), pendingMutationDaoProvider.get(), syncSchedulerProvider.get(), syncEngineProvider.get(), contextProvider.get());
  }

  public static ItemRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider, Provider<PendingMutationDao> pendingMutationDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<SyncEngine> syncEngineProvider,
      Provider<Context> contextProvider) {
    // Arguments are passed in the same order as the constructor's parameters, so each one lands in
    // the field of the same name.
    return new ItemRepositoryImpl_Factory(httpClientProvider, itemDaoProvider, pendingMutationDaoProvider, syncSchedulerProvider, syncEngineProvider, contextProvider);
  }

  /**
   * Direct construction for callers that already hold all six dependencies.
   */
  public static ItemRepositoryImpl newInstance(HttpClient httpClient, ItemDao itemDao,
      PendingMutationDao pendingMutationDao, SyncScheduler syncScheduler, SyncEngine syncEngine,
      Context context) {
    // Context comes last, matching ItemRepositoryImpl's constructor. No checks are added, so any
    // null argument is passed straight through.
    return new ItemRepositoryImpl(httpClient, itemDao, pendingMutationDao, syncScheduler, syncEngine, context);
  }
}
