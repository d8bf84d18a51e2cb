/*
 * The activity waits for the view model to pick a start route, then builds the navigation host
 * under the chosen theme. A fridge id carried by a widget intent is kept in Compose state, opened
 * as a detail screen once the start route is the family list, and then cleared through a callback.
 * Separately, each session-revoked event outside the auth, intro and splash screens shows a toast
 * and resets the whole back stack to the auth screen.
 */
package com.zallevan.fridgenotes

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.zallevan.fridgenotes.navigation.AppNavHost
import com.zallevan.fridgenotes.navigation.Screen
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import com.zallevan.fridgenotes.ui.theme.appColors
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.SharedFlow

/** The start screen, decided once by [MainViewModel]. */
sealed interface InitialNavState {
    data object Loading : InitialNavState
    data class Ready(val startDestination: String) : InitialNavState
}

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Scoped to this activity by viewModels(), so the theme, the chosen start route and the
     * revocation flow survive configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()

    // The fridge a widget tap asked for; MainContent clears it once that fridge is open.
    private var pendingFamilyId by mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // A recreated activity restores its back stack, which already holds that fridge.
        if (savedInstanceState == null) {
            pendingFamilyId = intent?.getStringExtra(EXTRA_FAMILY_ID)
        }
        setContent {
            // Both flows are collected only while the activity is at least started, and the theme
            // recomposes whenever its mode changes.
            val themeMode by viewModel.themeMode.collectAsStateWithLifecycle()
            val navState by viewModel.initialNavState.collectAsStateWithLifecycle()
            FridgeNotesTheme(themeMode = themeMode) {
                MainContent(
                    navState = navState,
                    sessionRevokedFlow = viewModel.sessionRevokedFlow,
                    initialFamilyId = pendingFamilyId,
                    onFamilyIdConsumed = { pendingFamilyId = null },
                )
            }
        }
    }

    // The widget starts this activity with SINGLE_TOP, so a running app gets the tap here.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Because this is Compose state, the new value restarts the effect keyed on it in
        // MainContent even while the app is already showing.
        pendingFamilyId = intent.getStringExtra(EXTRA_FAMILY_ID)
    }

    private companion object {
        // Written by the widget's open-app intent.
        const val EXTRA_FAMILY_ID = "extra_family_id"
    }
}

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
            // Only the paper background is drawn until the start route is known, so the nav
            // controller and both effects are created only once the state is Ready.
            InitialNavState.Loading -> {}
            is InitialNavState.Ready -> {
                val navController = rememberNavController()

                // Handles session revocation by navigating to Auth.
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this collector runs for as long as the Ready branch stays
                    // composed.
                    sessionRevokedFlow.collect {
                        val route = navController.currentDestination?.route
                        // On these three routes the user is already outside a session, so the
                        // event is ignored there rather than stacking another Auth screen.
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
                            // popUpTo(0) with inclusive removes every entry, so Back from Auth
                            // cannot return to screens of the revoked session.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                }

                // Navigates to Family Detail if a family id was passed in.
                LaunchedEffect(
                    initialFamilyId,
                    navState.startDestination,
                ) {
                    // For example, a widget tap for id f1 while the start route is FamilyList
                    // pushes the route from createRoute(f1). With any other start route, the id
                    // stays pending and nothing happens.
                    if (
                        !initialFamilyId.isNullOrBlank() &&
                        navState.startDestination == Screen.FamilyList.route
                    ) {
                        navController.navigate(Screen.FamilyDetail.createRoute(initialFamilyId))
                        // Clearing the id changes the effect key to null, and the rerun then fails
                        // the check, so each tap pushes the detail screen once.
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
