/*
 * Creates an AuthViewModel from an AuthRepository and an SmsRetrieverProvider, each taken from its
 * own provider when get runs. create wraps the two providers, and newInstance builds the view
 * model directly from ready instances.
 */
package com.zallevan.fridgenotes.feature.auth;

import com.zallevan.fridgenotes.core.sms.SmsRetrieverProvider;
import com.zallevan.fridgenotes.domain.repository.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Provider of the SmsRetrieverProvider, not the retriever itself.
   */
  private final Provider<SmsRetrieverProvider> smsRetrieverProvider;

  private AuthViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<SmsRetrieverProvider> smsRetrieverProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.smsRetrieverProvider = smsRetrieverProvider;
  }

  @Override
  public AuthViewModel get() {
    // Both dependencies are fetched fresh on each call, in constructor order: the repository
    // first, then the SMS retriever provider.
    return newInstance(authRepositoryProvider.get(), smsRetrieverProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<SmsRetrieverProvider> smsRetrieverProvider) {
    return new AuthViewModel_Factory(authRepositoryProvider, smsRetrieverProvider);
  }

  public static AuthViewModel newInstance(AuthRepository authRepository,
      SmsRetrieverProvider smsRetrieverProvider) {
    return new AuthViewModel(authRepository, smsRetrieverProvider);
  }
}
