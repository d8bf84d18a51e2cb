/*
 * Builds FamilyDetailViewModel instances for Dagger. The factory stores nine providers, one for
 * each constructor argument. Each call to get() pulls one value from every provider and hands them
 * to newInstance, which calls the view model constructor. The constructor is private, so create()
 * is the only way to obtain a factory. newInstance can also be called directly when all arguments
 * are already at hand. The only state kept between calls is the set of stored providers.
 */
package com.zallevan.fridgenotes.feature.familydetail;

import androidx.lifecycle.SavedStateHandle;

import com.zallevan.fridgenotes.core.activity.ActivityTracker;
import com.zallevan.fridgenotes.core.network.NetworkMonitor;
import com.zallevan.fridgenotes.core.sync.SyncScheduler;
import com.zallevan.fridgenotes.core.websocket.FamilyWebSocketClient;
import com.zallevan.fridgenotes.domain.repository.FamilyRepository;
import com.zallevan.fridgenotes.domain.repository.ItemRepository;
import com.zallevan.fridgenotes.domain.repository.NicknameRepository;
import com.zallevan.fridgenotes.domain.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FamilyDetailViewModel_Factory implements Factory<FamilyDetailViewModel> {
  /**
   * Providers are kept instead of resolved values, so each get() asks them again. Whether that
   * yields a fresh or a shared object depends on how each type is bound.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FamilyRepository> familyRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<FamilyWebSocketClient> webSocketClientProvider;

  private final Provider<ActivityTracker> activityTrackerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<NicknameRepository> nicknameRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<SyncScheduler> syncSchedulerProvider;

  /**
   * Private so that callers go through create(). The parameter order matches newInstance and the
   * view model constructor.
   */
  private FamilyDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<FamilyWebSocketClient> webSocketClientProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NicknameRepository> nicknameRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<SyncScheduler> syncSchedulerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.familyRepositoryProvider = familyRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.webSocketClientProvider = webSocketClientProvider;
    this.activityTrackerProvider = activityTrackerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.nicknameRepositoryProvider = nicknameRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  @Override
  public FamilyDetailViewModel get() {
    // Providers are queried in constructor-parameter order, because Java evaluates arguments left
    // to right. If any provider throws, construction stops before the view model exists.
    return newInstance(savedStateHandleProvider.get(), familyRepositoryProvider.get(), itemRepositoryProvider.get(), webSocketClientProvider.get(), activityTrackerProvider.get(), userRepositoryProvider.get(), nicknameRepositoryProvider.get(), networkMonitorProvider.get(), syncSchedulerProvider.get());
  }

  /**
   * Only wraps the given providers without calling any of them, so nothing is resolved until get()
   * runs.
   */
  public static FamilyDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FamilyRepository> familyRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<FamilyWebSocketClient> webSocketClientProvider,
      Provider<ActivityTracker> activityTrackerProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<NicknameRepository> nicknameRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<SyncScheduler> syncSchedulerProvider) {
    return new FamilyDetailViewModel_Factory(savedStateHandleProvider, familyRepositoryProvider, itemRepositoryProvider, webSocketClientProvider, activityTrackerProvider, userRepositoryProvider, nicknameRepositoryProvider, networkMonitorProvider, syncSchedulerProvider);
  }

  /**
   * Passes its arguments straight to the constructor with no null checks here. The order must
   * match FamilyDetailViewModel's constructor exactly.
   */
  public static FamilyDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      FamilyRepository familyRepository, ItemRepository itemRepository,
      FamilyWebSocketClient webSocketClient, ActivityTracker activityTracker,
      UserRepository userRepository, NicknameRepository nicknameRepository,
      NetworkMonitor networkMonitor, SyncScheduler syncScheduler) {
    return new FamilyDetailViewModel(savedStateHandle, familyRepository, itemRepository, webSocketClient, activityTracker, userRepository, nicknameRepository, networkMonitor, syncScheduler);
  }
}
