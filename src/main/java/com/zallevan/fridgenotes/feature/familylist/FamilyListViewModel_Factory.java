/*
 * Builds FamilyListViewModel instances for Dagger by holding one provider for each constructor
 * dependency. create wraps the four providers once; each get call resolves them in declaration
 * order and hands the results to newInstance, which calls the view-model constructor directly.
 */
package com.zallevan.fridgenotes.feature.familylist;

import com.zallevan.fridgenotes.core.activity.ActivityTracker;
import com.zallevan.fridgenotes.domain.repository.FamilyRepository;
import com.zallevan.fridgenotes.domain.repository.ItemRepository;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FamilyListViewModel_Factory implements Factory<FamilyListViewModel> {
  private final Provider<FamilyRepository> familyRepositoryProvider;

  private final Provider<ActivityTracker> activityTrackerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private FamilyListViewModel_Factory(Provider<FamilyRepository> familyRepositoryProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    this.familyRepositoryProvider = familyRepositoryProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public FamilyListViewModel get() {
    // Each call asks every provider again, so whether the repositories and tracker are shared or
    // new depends on each provider's own binding, not on this factory.
    return newInstance(familyRepositoryProvider.get(), activityTrackerProvider.get(), userRepositoryProvider.get(), itemRepositoryProvider.get());
  }

  public static FamilyListViewModel_Factory create(
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider) {
    return new FamilyListViewModel_Factory(familyRepositoryProvider, activityTrackerProvider, userRepositoryProvider, itemRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds resolved dependencies can build the view model without
   * a factory. The argument order must match the constructor's order.
   */
  public static FamilyListViewModel newInstance(FamilyRepository familyRepository,
      ActivityTracker activityTracker, UserRepository userRepository,
      ItemRepository itemRepository) {
    return new FamilyListViewModel(familyRepository, activityTracker, userRepository, itemRepository);
  }
}
