/*
 * Builds UserRepositoryImpl objects from a Ktor HttpClient provider and a UserDao provider.
 * create() stores both. get() reads them in that order and hands the values to newInstance, which
 * calls the constructor.
 */
package com.zallevan.fridgenotes.data.repository;

import com.zallevan.fridgenotes.core.database.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<UserDao> userDaoProvider;

  private UserRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider,
      Provider<UserDao> userDaoProvider) {
    this.httpClientProvider = httpClientProvider;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Nothing is cached, so each get() returns a new UserRepositoryImpl built from whatever the
    // two providers return at that moment.
    return newInstance(httpClientProvider.get(), userDaoProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<UserDao> userDaoProvider) {
    return new UserRepositoryImpl_Factory(httpClientProvider, userDaoProvider);
  }

  public static UserRepositoryImpl newInstance(HttpClient httpClient, UserDao userDao) {
    return new UserRepositoryImpl(httpClient, userDao);
  }
}
