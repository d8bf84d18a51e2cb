package com.zallevan.fridgenotes.di

import com.zallevan.fridgenotes.core.network.createHttpClient
import com.zallevan.fridgenotes.core.session.SessionManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import javax.inject.Singleton
import kotlinx.coroutines.flow.firstOrNull

/** Provides the shared Ktor HttpClient, backed by the core/network factory. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideHttpClient(sessionManager: SessionManager): HttpClient =
        createHttpClient(
            baseUrl = System.getProperty("fridgenotes.apiUrl", "https://203.0.113.47"),
            tokenProvider = { sessionManager.tokenFlow.firstOrNull() },
            // Revokes the session when the client reports an unauthorized response.
            onSessionRevoked = { sessionManager.revokeSession() },
            enableLogging = false,
        )
}
