/*
 * Fills the pushTokenManager field of an existing FridgeNotesMessagingService. create() keeps a
 * PushTokenManager provider, and injectMembers() fetches one value from it and hands it to the
 * static injectPushTokenManager, which writes the field directly.
 */
package com.zallevan.fridgenotes.core.push;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FridgeNotesMessagingService_MembersInjector implements MembersInjector<FridgeNotesMessagingService> {
  private final Provider<PushTokenManager> pushTokenManagerProvider;

  private FridgeNotesMessagingService_MembersInjector(
      Provider<PushTokenManager> pushTokenManagerProvider) {
    this.pushTokenManagerProvider = pushTokenManagerProvider;
  }

  @Override
  public void injectMembers(FridgeNotesMessagingService instance) {
    // The provider is queried on every call, so injecting the same service twice assigns whatever
    // value the provider returns at that moment.
    injectPushTokenManager(instance, pushTokenManagerProvider.get());
  }

  public static MembersInjector<FridgeNotesMessagingService> create(
      Provider<PushTokenManager> pushTokenManagerProvider) {
    return new FridgeNotesMessagingService_MembersInjector(pushTokenManagerProvider);
  }

  public static void injectPushTokenManager(FridgeNotesMessagingService instance,
      PushTokenManager pushTokenManager) {
    instance.pushTokenManager = pushTokenManager;
  }
}
