/*
 * Contract that SingletonC implements to inject dependencies into a FridgeNotesApp.
 */
package com.zallevan.fridgenotes;

public interface FridgeNotesApp_GeneratedInjector {
  void injectFridgeNotesApp(FridgeNotesApp fridgeNotesApp);
}
