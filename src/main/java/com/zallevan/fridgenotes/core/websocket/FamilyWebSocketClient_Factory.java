/*
 * Builds FamilyWebSocketClient objects around a Ktor HttpClient. create() keeps the HttpClient
 * provider, and each get() reads it and passes the client to newInstance, which calls the
 * constructor.
 */
package com.zallevan.fridgenotes.core.websocket;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class FamilyWebSocketClient_Factory implements Factory<FamilyWebSocketClient> {
  private final Provider<HttpClient> httpClientProvider;

  private FamilyWebSocketClient_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public FamilyWebSocketClient get() {
    // The provider is read once per call, so every get() yields a new FamilyWebSocketClient.
    return newInstance(httpClientProvider.get());
  }

  public static FamilyWebSocketClient_Factory create(Provider<HttpClient> httpClientProvider) {
    return new FamilyWebSocketClient_Factory(httpClientProvider);
  }

  public static FamilyWebSocketClient newInstance(HttpClient httpClient) {
    return new FamilyWebSocketClient(httpClient);
  }
}
