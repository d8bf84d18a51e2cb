package com.zallevan.fridgenotes.feature.familyinfo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.Membership
import com.zallevan.fridgenotes.domain.model.Role
import com.zallevan.fridgenotes.domain.model.User

// Sample content that shows the family info screen for an owner with two members.
internal val familyInfoScreenSample: @Composable () -> Unit =
    {
        val state =
            FamilyInfoState(
                family =
                    Family(
                        id = "1",
                        name = "Our Home",
                        joinCode = "HOME99",
                        ownerId = "u1",
                        createdAt = "2026-01-01",
                    ),
                members =
                    listOf(
                        Membership(
                            familyId = "1",
                            user = User("u1", "+1", "John", "Johnny", null, "2026-01-01"),
                            role = Role.OWNER,
                            joinedAt = "2026-01-01",
                        ),
                        Membership(
                            familyId = "1",
                            user = User("u2", "+2", "Jane", "Jane", null, "2026-01-01"),
                            role = Role.MEMBER,
                            joinedAt = "2026-01-02",
                        ),
                    ),
                currentUserId = "u1",
                currentUserRole = Role.OWNER,
            )
        val intent: (FamilyInfoIntent) -> Unit = remember { { _ -> } }
        val back: () -> Unit = remember { { } }
        FamilyInfoScreen(state, intent, back)
    }
