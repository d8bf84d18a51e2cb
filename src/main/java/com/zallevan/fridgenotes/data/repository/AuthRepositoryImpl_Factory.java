/*
 * Builds AuthRepositoryImpl objects from four providers: a Ktor HttpClient, a SessionManager, a
 * UserDao and a FamilyDao. create() only stores them. get() reads each provider once and passes
 * the results to newInstance, which calls the constructor, so each get() gives a new repository.
 */
package com.zallevan.fridgenotes.data.repository;

import com.zallevan.fridgenotes.core.database.dao.FamilyDao;
import com.zallevan.fridgenotes.core.database.dao.UserDao;
import com.zallevan.fridgenotes.core.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class AuthRepositoryImpl_Factory implements Factory<AuthRepositoryImpl> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<FamilyDao> familyDaoProvider;

  private AuthRepositoryImpl_Factory(Provider<HttpClient> httpClientProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<UserDao> userDaoProvider,
      Provider<FamilyDao> familyDaoProvider) {
    this.httpClientProvider = httpClientProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.userDaoProvider = userDaoProvider;
    this.familyDaoProvider = familyDaoProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The providers are read left to right in constructor order. If one throws, the later ones are
    // not read and no repository is built.
    return newInstance(httpClientProvider.get(), sessionManagerProvider.get(), userDaoProvider.get(), familyDaoProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider<HttpClient> httpClientProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<UserDao> userDaoProvider,
      Provider<FamilyDao> familyDaoProvider) {
    return new AuthRepositoryImpl_Factory(httpClientProvider, sessionManagerProvider, userDaoProvider, familyDaoProvider);
  }

  /**
   * Builds the repository straight from values, bypassing the providers, for callers that already
   * hold all four.
   */
  public static AuthRepositoryImpl newInstance(HttpClient httpClient, SessionManager sessionManager,
      UserDao userDao, FamilyDao familyDao) {
    return new AuthRepositoryImpl(httpClient, sessionManager, userDao, familyDao);
  }
}
