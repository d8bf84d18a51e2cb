/*
 * Fills the injectable fields of FridgeNotesWidgetConfigureActivity after the activity already
 * exists, because Android creates activities through a no-argument constructor. injectMembers
 * resolves each provider and assigns familyRepository, then syncScheduler. The static inject
 * methods each set one field directly, so other code can fill a single dependency without going
 * through the providers.
 */
package com.zallevan.fridgenotes.feature.widget;

import com.zallevan.fridgenotes.core.sync.SyncScheduler;
import com.zallevan.fridgenotes.domain.repository.FamilyRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FridgeNotesWidgetConfigureActivity_MembersInjector implements MembersInjector<FridgeNotesWidgetConfigureActivity> {
  private final Provider<FamilyRepository> familyRepositoryProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  private FridgeNotesWidgetConfigureActivity_MembersInjector(
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    this.familyRepositoryProvider = familyRepositoryProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public void injectMembers(FridgeNotesWidgetConfigureActivity instance) {
    // Both providers are queried on every injectMembers call, so injecting the same activity twice
    // can replace its fields with new instances. Until this runs, both fields stay null.
    injectFamilyRepository(instance, familyRepositoryProvider.get());
    injectSyncScheduler(instance, syncSchedulerProvider.get());
  }

  public static MembersInjector<FridgeNotesWidgetConfigureActivity> create(
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new FridgeNotesWidgetConfigureActivity_MembersInjector(familyRepositoryProvider, syncSchedulerProvider);
  }

  /**
   * Assigns the field directly, so the activity's field must stay visible to this package.
   */
  public static void injectFamilyRepository(FridgeNotesWidgetConfigureActivity instance,
      FamilyRepository familyRepository) {
    instance.familyRepository = familyRepository;
  }

  public static void injectSyncScheduler(FridgeNotesWidgetConfigureActivity instance,
      SyncScheduler syncScheduler) {
    instance.syncScheduler = syncScheduler;
  }
}
