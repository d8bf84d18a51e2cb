/*
 * Builds NicknameRepositoryImpl objects around a Ktor HttpClient. create() keeps the HttpClient
 * provider, and each get() reads it and passes the client to newInstance, which calls the
 * constructor.
 */
package com.zallevan.fridgenotes.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class NicknameRepositoryImpl_Factory implements Factory<NicknameRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private NicknameRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public NicknameRepositoryImpl get() {
    // The provider is read once per call, so every get() yields a new NicknameRepositoryImpl.
    return newInstance(httpClientProvider.get());
  }

  public static NicknameRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider) {
    return new NicknameRepositoryImpl_Factory(httpClientProvider);
  }

  public static NicknameRepositoryImpl newInstance(HttpClient httpClient) {
    return new NicknameRepositoryImpl(httpClient);
  }
}
