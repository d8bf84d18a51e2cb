/*
 * Builds a Ktor HttpClient for injection by fetching the SessionManager from a provider and
 * passing it to NetworkModule's provideHttpClient.
 */
package com.zallevan.fridgenotes.di;

import com.zallevan.fridgenotes.core.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final Provider<SessionManager> sessionManagerProvider;

  private NetworkModule_ProvideHttpClientFactory(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public HttpClient get() {
    // Each call asks the module anew, and this factory keeps no client of its own.
    return provideHttpClient(sessionManagerProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      Provider<SessionManager> sessionManagerProvider) {
    return new NetworkModule_ProvideHttpClientFactory(sessionManagerProvider);
  }

  public static HttpClient provideHttpClient(SessionManager sessionManager) {
    // Throws rather than return null if the module yields none.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(sessionManager));
  }
}
