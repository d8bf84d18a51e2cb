/*
 * Maps each concrete implementation to the interface the rest of the app injects, so callers
 * depend only on the interface. Every binding is singleton-scoped, so each interface resolves to
 * one instance per application component however many classes inject it. Dagger still needs its
 * own way to build each implementation, because a binding only redirects the interface to it. The
 * SessionManager bound here is the one NetworkModule passes into the HTTP client.
 */
package com.zallevan.fridgenotes.di

import com.zallevan.fridgenotes.core.activity.ActivityTracker
import com.zallevan.fridgenotes.core.activity.ActivityTrackerImpl
import com.zallevan.fridgenotes.core.network.ConnectivityManagerNetworkMonitor
import com.zallevan.fridgenotes.core.network.NetworkMonitor
import com.zallevan.fridgenotes.core.push.PushTokenManager
import com.zallevan.fridgenotes.core.push.PushTokenManagerImpl
import com.zallevan.fridgenotes.core.session.SessionManager
import com.zallevan.fridgenotes.core.session.SessionManagerImpl
import com.zallevan.fridgenotes.core.settings.AppSettings
import com.zallevan.fridgenotes.core.settings.AppSettingsImpl
import com.zallevan.fridgenotes.core.sms.SmsRetrieverManager
import com.zallevan.fridgenotes.core.sms.SmsRetrieverProvider
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.core.sync.SyncSchedulerImpl
import com.zallevan.fridgenotes.data.repository.AuthRepositoryImpl
import com.zallevan.fridgenotes.data.repository.FamilyRepositoryImpl
import com.zallevan.fridgenotes.data.repository.ItemRepositoryImpl
import com.zallevan.fridgenotes.data.repository.NicknameRepositoryImpl
import com.zallevan.fridgenotes.data.repository.UserRepositoryImpl
import com.zallevan.fridgenotes.domain.repository.AuthRepository
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.domain.repository.ItemRepository
import com.zallevan.fridgenotes.domain.repository.NicknameRepository
import com.zallevan.fridgenotes.domain.repository.UserRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Binds repository implementations to their domain interfaces. */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * The method is abstract and has no body, so Dagger generates the wiring, and the scope makes
     * the interface resolve to one cached instance.
     */
    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    @Binds
    @Singleton
    abstract fun bindFamilyRepository(impl: FamilyRepositoryImpl): FamilyRepository

    @Binds
    @Singleton
    abstract fun bindUserRepository(impl: UserRepositoryImpl): UserRepository

    @Binds
    @Singleton
    abstract fun bindItemRepository(impl: ItemRepositoryImpl): ItemRepository

    /**
     * NetworkModule's HTTP client reads its token from this instance and calls revokeSession on
     * it, so the client and every other injector see the same session state.
     */
    @Binds
    @Singleton
    abstract fun bindSessionManager(impl: SessionManagerImpl): SessionManager

    @Binds
    @Singleton
    abstract fun bindActivityTracker(impl: ActivityTrackerImpl): ActivityTracker

    @Binds
    @Singleton
    abstract fun bindPushTokenManager(impl: PushTokenManagerImpl): PushTokenManager

    /**
     * This pair is named differently from the others: injecting SmsRetrieverProvider yields the
     * SmsRetrieverManager instance.
     */
    @Binds
    @Singleton
    abstract fun bindSmsRetrieverProvider(impl: SmsRetrieverManager): SmsRetrieverProvider

    @Binds
    @Singleton
    abstract fun bindNicknameRepository(impl: NicknameRepositoryImpl): NicknameRepository

    @Binds
    @Singleton
    abstract fun bindAppSettings(impl: AppSettingsImpl): AppSettings

    /**
     * Changing which class backs an interface means editing only its binding here, not the classes
     * that inject the interface.
     */
    @Binds
    @Singleton
    abstract fun bindSyncScheduler(impl: SyncSchedulerImpl): SyncScheduler

    // Exposes the concrete connectivity-backed monitor as the core NetworkMonitor.
    @Binds
    @Singleton
    abstract fun bindNetworkMonitor(impl: ConnectivityManagerNetworkMonitor): NetworkMonitor
}
