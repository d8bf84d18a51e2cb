/*
 * Builds the app's Compose navigation host and registers every screen in three groups: sign-in and
 * onboarding, families, and account. Each screen's callbacks become NavHostController calls.
 * Flow-ending steps use popUpTo to remove screens that Back should not reach again. Family screens
 * carry a string familyId in their route, which Screen createRoute helpers fill in.
 */
package com.zallevan.fridgenotes.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.zallevan.fridgenotes.feature.account.AccountHubRoute
import com.zallevan.fridgenotes.feature.auth.AuthRoute
import com.zallevan.fridgenotes.feature.createfamily.CreateFamilyRoute
import com.zallevan.fridgenotes.feature.editfamily.EditFamilyRoute
import com.zallevan.fridgenotes.feature.familydetail.FamilyDetailRoute
import com.zallevan.fridgenotes.feature.familyinfo.FamilyInfoRoute
import com.zallevan.fridgenotes.feature.familylist.FamilyListRoute
import com.zallevan.fridgenotes.feature.intro.IntroRoute
import com.zallevan.fridgenotes.feature.onboarding.OnboardingNameRoute
import com.zallevan.fridgenotes.feature.splash.SplashOpeningRoute
import com.zallevan.fridgenotes.ui.motion.FridgeMotion

/**
 * The startDestination must be a route registered by one of the three builders below. It defaults
 * to the sign-in screen.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    startDestination: String = Screen.Auth.route,
    modifier: Modifier = Modifier
) {
    // All four transitions are delegated to FridgeMotion, which receives the transition scope. The
    // pop variants run when an entry leaves through Back or popBackStack.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        enterTransition = { FridgeMotion.enterTransition(this) },
        exitTransition = { FridgeMotion.exitTransition(this) },
        popEnterTransition = { FridgeMotion.popEnterTransition(this) },
        popExitTransition = { FridgeMotion.popExitTransition(this) }
    ) {
        authGraph(navController)
        familyGraph(navController)
        accountGraph(navController)
    }
}

private fun androidx.navigation.NavGraphBuilder.accountGraph(
    navController: NavHostController
) {
    composable(Screen.AccountHub.route) {
        AccountHubRoute(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToAuth = {
                navController.navigate(Screen.Auth.route) {
                    // Signing out clears the entire back stack, so Back from Auth cannot reach
                    // account or family screens.
                    popUpTo(0) { inclusive = true }
                }
            },
            onNavigateToIntro = {
                navController.navigate(Screen.SplashOpening.route) {
                    // The reset leaves no account, so its screens go with the rest of the back stack.
                    popUpTo(0) { inclusive = true }
                }
            }
        )
    }
}

private fun androidx.navigation.NavGraphBuilder.authGraph(navController: NavHostController) {
    composable(Screen.SplashOpening.route) {
        SplashOpeningRoute(
            onNavigateToIntro = {
                navController.navigate(Screen.IntroOnboarding.route) {
                    // Removing the splash entry means Back from the intro does not replay the
                    // splash.
                    popUpTo(Screen.SplashOpening.route) { inclusive = true }
                }
            }
        )
    }
    composable(Screen.IntroOnboarding.route) {
        IntroRoute(
            onFinished = {
                navController.navigate(Screen.Auth.route) {
                    // The intro runs once per pass, so it is removed before Auth is shown.
                    popUpTo(Screen.IntroOnboarding.route) { inclusive = true }
                }
            }
        )
    }
    composable(Screen.Auth.route) {
        AuthRoute(
            onSignedInWithFamily = {
                navController.navigate(Screen.FamilyList.route) {
                    // After sign-in, Auth is dropped so Back from the family list does not return
                    // to the sign-in form.
                    popUpTo(Screen.Auth.route) { inclusive = true }
                }
            },
            onSignedInNeedsName = {
                navController.navigate(Screen.OnboardingName.route) {
                    // The same cleanup applies when the user still needs a name: Auth is removed
                    // and OnboardingName becomes the bottom entry.
                    popUpTo(Screen.Auth.route) { inclusive = true }
                }
            }
        )
    }
    composable(Screen.OnboardingName.route) {
        OnboardingNameRoute(
            onComplete = {
                navController.navigate(Screen.FamilyList.route) {
                    // After the name step, the family list replaces it as the root.
                    popUpTo(Screen.OnboardingName.route) { inclusive = true }
                }
            }
        )
    }
}

private fun androidx.navigation.NavGraphBuilder.familyGraph(navController: NavHostController) {
    // The family list stays on the stack under detail, account and create screens, so Back from
    // each of them returns here.
    composable(Screen.FamilyList.route) {
        FamilyListRoute(
            onFamilyClick = { familyId ->
                navController.navigate(Screen.FamilyDetail.createRoute(familyId))
            },
            onAccountSettings = {
                navController.navigate(Screen.AccountHub.route)
            },
            onCreateFamily = { navController.navigate(Screen.CreateFamily.route) }
        )
    }
    composable(Screen.CreateFamily.route) {
        CreateFamilyRoute(
            onNavigateBack = { navController.popBackStack() },
            onNavigateToFamily = { familyId ->
                navController.navigate(Screen.FamilyDetail.createRoute(familyId)) {
                    // The stack [List, Create] becomes [List, Detail]. The creation form is
                    // removed while the list is kept, so Back from the new family returns to the
                    // list.
                    popUpTo(Screen.FamilyList.route) { inclusive = false }
                }
            }
        )
    }
    // The familyId argument is declared as a string so the route pattern matches what
    // Screen.FamilyDetail.createRoute builds.
    composable(
        route = Screen.FamilyDetail.route,
        arguments = listOf(navArgument("familyId") { type = NavType.StringType })
    ) {
        FamilyDetailRoute(
            onBack = { navController.popBackStack() },
            onFamilyInfo = { familyId ->
                navController.navigate(Screen.FamilyInfo.createRoute(familyId))
            }
        )
    }
    composable(
        route = Screen.FamilyInfo.route,
        arguments = listOf(navArgument("familyId") { type = NavType.StringType })
    ) {
        FamilyInfoRoute(
            onBack = { navController.popBackStack() },
            onExitFamily = {
                // Go back to the family list if it is on the stack, otherwise start a fresh stack with it
                if (!navController.popBackStack(Screen.FamilyList.route, false)) {
                    navController.navigate(Screen.FamilyList.route) {
                        // This runs only when the list was absent. The whole stack is cleared so
                        // the list becomes the only entry.
                        popUpTo(0) { inclusive = true }
                    }
                }
            },
            onStartEdit = { familyId ->
                navController.navigate(Screen.EditFamily.createRoute(familyId))
            }
        )
    }
    composable(
        route = Screen.EditFamily.route,
        arguments = listOf(navArgument("familyId") { type = NavType.StringType })
    ) {
        // Finishing an edit simply pops back to the screen that opened the editor.
        EditFamilyRoute(
            onDone = { navController.popBackStack() }
        )
    }
}
