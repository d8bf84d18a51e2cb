/*
 * Injects a HiltWorkerFactory into FridgeNotesApp's workerFactory field: create wraps a provider,
 * and each injectMembers call resolves it and hands the result to injectWorkerFactory.
 */
package com.zallevan.fridgenotes;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FridgeNotesApp_MembersInjector implements MembersInjector<FridgeNotesApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private FridgeNotesApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(FridgeNotesApp instance) {
    // The provider is resolved at injection time, not when this injector is constructed.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<FridgeNotesApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new FridgeNotesApp_MembersInjector(workerFactoryProvider);
  }

  public static void injectWorkerFactory(FridgeNotesApp instance,
      HiltWorkerFactory workerFactory) {
    // Writes the field directly, so workerFactory must be reachable from this package and thus
    // cannot be private.
    instance.workerFactory = workerFactory;
  }
}
