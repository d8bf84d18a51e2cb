/*
 * Builds FamilyRepositoryImpl objects from a Ktor HttpClient provider and a FamilyDao provider.
 * create() stores both. get() reads them in that order and hands the values to newInstance, which
 * calls the constructor.
 */
package com.zallevan.fridgenotes.data.repository;

import com.zallevan.fridgenotes.core.database.dao.FamilyDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class FamilyRepositoryImpl_Factory implements Factory<FamilyRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<FamilyDao> familyDaoProvider;

  private FamilyRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider,
      Provider<FamilyDao> familyDaoProvider) {
    this.httpClientProvider = httpClientProvider;
    this.familyDaoProvider = familyDaoProvider;
  }

  @Override
  public FamilyRepositoryImpl get() {
    // Nothing is cached, so each get() returns a new FamilyRepositoryImpl built from whatever
    // values the providers return at that moment.
    return newInstance(httpClientProvider.get(), familyDaoProvider.get());
  }

  public static FamilyRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<FamilyDao> familyDaoProvider) {
    return new FamilyRepositoryImpl_Factory(httpClientProvider, familyDaoProvider);
  }

  public static FamilyRepositoryImpl newInstance(HttpClient httpClient, FamilyDao familyDao) {
    return new FamilyRepositoryImpl(httpClient, familyDao);
  }
}
