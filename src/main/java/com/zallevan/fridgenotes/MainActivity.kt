package com.zallevan.fridgenotes

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.rememberNavController
import com.zallevan.fridgenotes.navigation.AppNavHost
import com.zallevan.fridgenotes.navigation.Screen
import com.zallevan.fridgenotes.ui.theme.appColors
import kotlinx.coroutines.flow.SharedFlow

/** Hosts Compose UI and manages Navigation. */
@Composable
private fun MainContent(
    navState: InitialNavState,
    sessionRevokedFlow: SharedFlow<Unit>,
    initialFamilyId: String? = null,
    onFamilyIdConsumed: () -> Unit = {},
) {
    val colors = MaterialTheme.appColors
    val context = LocalContext.current

    Box(Modifier.fillMaxSize().background(colors.paper)) {
        when (navState) {
            // Only the paper background shows until the start destination is known.
            InitialNavState.Loading -> {}
            is InitialNavState.Ready -> {
                val navController = rememberNavController()

                // Handles session revocation by navigating to Auth.
                LaunchedEffect(Unit) {
                    sessionRevokedFlow.collect {
                        val route = navController.currentDestination?.route
                        // Expiry events are ignored on the sign-in, onboarding and splash screens,
                        // so a user who is already signed out sees no toast and no redundant
                        // reset.
                        if (route == Screen.Auth.route || route == Screen.IntroOnboarding.route || route == Screen.SplashOpening.route) {
                            return@collect
                        }
                        Toast
                            .makeText(
                                context,
                                context.getString(R.string.session_expired),
                                Toast.LENGTH_SHORT,
                            ).show()
                        navController.navigate(Screen.Auth.route) {
                            // Popping from the graph root inclusively clears the whole back stack,
                            // so Back cannot return to a signed-in screen.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                }

                // Navigates to Family Detail if a family id was passed in.
                LaunchedEffect(
                    initialFamilyId,
                    navState.startDestination,
                ) {
                    // Requires the list as the start screen so the detail opens above it and Back
                    // returns to the list.
                    if (
                        !initialFamilyId.isNullOrBlank() &&
                        navState.startDestination == Screen.FamilyList.route
                    ) {
                        navController.navigate(Screen.FamilyDetail.createRoute(initialFamilyId))
                        // Clearing the id changes this effect's key and re-runs it, but the blank
                        // check then stops a second navigation.
                        onFamilyIdConsumed()
                    }
                }

                AppNavHost(
                    navController = navController,
                    startDestination = navState.startDestination,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}
