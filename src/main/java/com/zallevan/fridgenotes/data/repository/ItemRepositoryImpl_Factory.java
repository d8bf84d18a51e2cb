package com.zallevan.fridgenotes.data.repository;

import android.content.Context;

import com.zallevan.fridgenotes.core.database.dao.ItemDao;
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao;
import com.zallevan.fridgenotes.core.sync.SyncScheduler;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

/**
 * Holds five providers and calls each once per get(), producing a new ItemRepositoryImpl every
 * time. None of them is read during create().
 */
public final class ItemRepositoryImpl_Factory implements Factory<ItemRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<ItemDao> itemDaoProvider;

  private final Provider<PendingMutationDao> pendingMutationDaoProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private final Provider<Context> contextProvider;

  private ItemRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider, Provider<PendingMutationDao> pendingMutationDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Context> contextProvider) {
    this.httpClientProvider = httpClientProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.pendingMutationDaoProvider = pendingMutationDaoProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ItemRepositoryImpl get() {
    // The order is HttpClient, ItemDao, PendingMutationDao, SyncScheduler, Context. It must follow
    // the constructor's parameter list.
    return newInstance(httpClientProvider.get(), itemDaoProvider.get(), pendingMutationDaoProvider.get(), syncSchedulerProvider.get(), contextProvider.get());
  }

  public static ItemRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider, Provider<PendingMutationDao> pendingMutationDaoProvider,
      Provider<SyncScheduler> syncSchedulerProvider, Provider<Context> contextProvider) {
    return new ItemRepositoryImpl_Factory(httpClientProvider, itemDaoProvider, pendingMutationDaoProvider, syncSchedulerProvider, contextProvider);
  }

  /**
   * Direct construction for callers that already hold all five dependencies.
   */
  public static ItemRepositoryImpl newInstance(HttpClient httpClient, ItemDao itemDao,
      PendingMutationDao pendingMutationDao, SyncScheduler syncScheduler, Context context) {
    return new ItemRepositoryImpl(httpClient, itemDao, pendingMutationDao, syncScheduler, context);
  }
}
