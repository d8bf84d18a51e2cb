/*
 * Builds SyncEngine objects from a Ktor HttpClient, an ItemDao and a PendingMutationDao, each held
 * behind its own provider. create() stores the three providers without reading them. get() reads
 * all three and passes them to newInstance, which calls the SyncEngine constructor.
 */
package com.zallevan.fridgenotes.core.sync;

import com.zallevan.fridgenotes.core.database.dao.ItemDao;
import com.zallevan.fridgenotes.core.database.dao.PendingMutationDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class SyncEngine_Factory implements Factory<SyncEngine> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<ItemDao> itemDaoProvider;

  private final Provider<PendingMutationDao> pendingMutationDaoProvider;

  private SyncEngine_Factory(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider,
      Provider<PendingMutationDao> pendingMutationDaoProvider) {
    this.httpClientProvider = httpClientProvider;
    this.itemDaoProvider = itemDaoProvider;
    this.pendingMutationDaoProvider = pendingMutationDaoProvider;
  }

  @Override
  public SyncEngine get() {
    // Each get() reads every provider once, so a new SyncEngine is built on each call and no value
    // is kept in this object.
    return newInstance(httpClientProvider.get(), itemDaoProvider.get(), pendingMutationDaoProvider.get());
  }

  public static SyncEngine_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<ItemDao> itemDaoProvider, Provider<PendingMutationDao> pendingMutationDaoProvider) {
    return new SyncEngine_Factory(httpClientProvider, itemDaoProvider, pendingMutationDaoProvider);
  }

  /**
   * A plain constructor call, for use where the HttpClient and both DAOs are already at hand.
   */
  public static SyncEngine newInstance(HttpClient httpClient, ItemDao itemDao,
      PendingMutationDao pendingMutationDao) {
    return new SyncEngine(httpClient, itemDao, pendingMutationDao);
  }
}
