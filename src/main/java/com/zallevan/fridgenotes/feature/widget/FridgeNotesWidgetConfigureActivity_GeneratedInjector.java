/*
 * Declares the method through which a Hilt component injects fields into
 * FridgeNotesWidgetConfigureActivity.
 */
package com.zallevan.fridgenotes.feature.widget;

public interface FridgeNotesWidgetConfigureActivity_GeneratedInjector {
  void injectFridgeNotesWidgetConfigureActivity(
      FridgeNotesWidgetConfigureActivity fridgeNotesWidgetConfigureActivity);
}
