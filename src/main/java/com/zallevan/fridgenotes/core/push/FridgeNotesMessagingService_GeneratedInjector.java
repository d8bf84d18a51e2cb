/*
 * Declares a single method that injects dependencies into a FridgeNotesMessagingService instance.
 */
package com.zallevan.fridgenotes.core.push;

public interface FridgeNotesMessagingService_GeneratedInjector {
  void injectFridgeNotesMessagingService(
      FridgeNotesMessagingService fridgeNotesMessagingService);
}
