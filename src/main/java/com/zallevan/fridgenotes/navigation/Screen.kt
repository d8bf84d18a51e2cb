package com.zallevan.fridgenotes.navigation

/**
 * Every destination of [AppNavHost]. Routes with `{familyId}` name the argument the view models read
 * from their SavedStateHandle.
 */
sealed class Screen(val route: String) {
    data object SplashOpening : Screen("splash_opening")
    data object IntroOnboarding : Screen("intro_onboarding")
    data object Auth : Screen("auth")
    data object OnboardingName : Screen("onboarding_name")
    data object FamilyList : Screen("family_list")
    data object CreateFamily : Screen("create_family")
    data object AccountHub : Screen("account_hub")

    data object FamilyDetail : Screen("family_detail/{familyId}") {
        fun createRoute(familyId: String): String = "family_detail/$familyId"
    }

    data object FamilyInfo : Screen("family_info/{familyId}") {
        fun createRoute(familyId: String): String = "family_info/$familyId"
    }

    data object EditFamily : Screen("edit_family/{familyId}") {
        fun createRoute(familyId: String): String = "edit_family/$familyId"
    }
}
