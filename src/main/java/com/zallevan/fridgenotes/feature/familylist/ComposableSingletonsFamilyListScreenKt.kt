/*
 * Holds ready-made Composable lambdas for the family list screen: an add icon, the contents of the
 * create and join buttons, and sample renderings that feed FamilyListScreen and FamilyFridgeHeader
 * with fixed users and families. Each value is built once, when the object is initialized, and the
 * same instance is reused wherever it is referenced. The two button contents have a RowScope
 * receiver, so a caller must invoke them inside a Row-based slot such as a button body. The
 * preview values build a FamilyListState whose per-family maps share the same id strings as the
 * families, and each passes an onAction that ignores every action.
 */
package com.zallevan.fridgenotes.feature.familylist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.GroupAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.User

/**
 * Composable lambda singletons for the family list screen and its previews,
 * shared so every call site receives the same Composable instance.
 */
internal object ComposableSingletonsFamilyListScreenKt {
val fabIcon =
    @Composable {
            // Unlike the two button icons below, this icon has a content description, so
            // accessibility services announce it. The text is read through stringResource, which
            // needs a composition and is resolved each time the lambda runs, so it follows the
            // current locale.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = stringResource(R.string.family_list_fab_content_description),
                modifier = Modifier.size(24.dp)
            )
        }

/**
 * The explicit RowScope receiver type is what lets this lambda be handed to a RowScope content
 * slot. Without it, the inferred type would be a plain Composable lambda, and the icon, spacer and
 * text would not be laid out by the caller's row.
 */
val createCardButtonContent: @Composable (RowScope.() -> Unit) =
    @Composable {
            // A null description keeps accessibility services from announcing the icon, leaving
            // the Text below as the only label for the button.
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            // Gives an 8 dp gap between the 18 dp icon and the label. The join button content
            // repeats these sizes, so keep the two in step when changing spacing.
            Spacer(Modifier.width(8.dp))
            // bodyMedium is copied with only the weight changed, so size, line height and color
            // still come from the theme's typography.
            Text(
                stringResource(R.string.family_list_create_card_title),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }

/**
 * Mirrors createCardButtonContent in layout and style. Only the icon and the label string differ,
 * so a visual change to one button usually belongs in both.
 */
val joinCardButtonContent: @Composable (RowScope.() -> Unit) =
    @Composable {
            // The icon here is GroupAdd rather than Add, which is what tells the join button apart
            // from the create button.
            Icon(
                imageVector = Icons.Default.GroupAdd,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(8.dp))
            // Uses the same SemiBold copy of bodyMedium as the create button, so both labels
            // render with matching weight.
            Text(
                stringResource(R.string.family_list_join_card_title),
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            )
        }

/**
 * Renders the header alone with a fixed user and a profile click that does nothing, so the header
 * can be viewed apart from the list.
 */
val familyFridgeHeaderPreview =
    @Composable {
                // FamilyFridgeHeader gets only a user and a click handler here, so nothing from
                // FamilyListState is needed to draw it.
                FamilyFridgeHeader(
                    currentUser = User(
                        id = "u1",
                        phoneNumber = "+1234567890",
                        displayName = "Avery",
                        name = "Avery",
                        createdAt = "2026-01-01",
                        color = "sage"
                    ),
                    onProfileClick = {}
                )
            }

/**
 * Every map in the state is keyed by the Family id string, so "1" here must match the family's id
 * or the card finds no members, items, total count or shared label. This sample gives three
 * preview items alongside a total count of 4.
 */
val familyListSingleFamilyPreview =
    @Composable {
                // The sample user is rebuilt inside each preview lambda rather than shared, so
                // every preview stands on its own. Its id "u1" equals the ownerId of every sample
                // family.
                val currentUser = User(
                    id = "u1",
                    phoneNumber = "+1234567890",
                    displayName = "Avery",
                    name = "Avery",
                    createdAt = "2026-01-01",
                    color = "sage"
                )
                // onAction = {} drops every action, so taps in the preview change nothing and no
                // state is updated. This sample has one family with a banner URL and two member
                // initials.
                FamilyListScreen(
                    state = FamilyListState(
                        currentUser = currentUser,
                        families = listOf(
                            Family(
                                id = "1", name = "Home Fridge", description = null,
                                joinCode = "HOME12", ownerId = "u1", createdAt = "2026-01-01",
                                bannerUrl = "https://example.com/banner.jpg"
                            )
                        ),
                        familyMembers = mapOf("1" to listOf("A", "S")),
                        familyPreviewItems = mapOf(
                            "1" to listOf(
                                "Organic Whole Milk",
                                "Sourdough Loaf",
                                "Free-range Eggs (12pk)"
                            )
                        ),
                        familyTotalCounts = mapOf("1" to 4),
                        familyMemberNames = mapOf("1" to "Shared with Sara")
                    ),
                    onAction = {}
                )
            }

/**
 * Matches the previous preview except that bannerUrl is null. Together the two show the same card
 * with and without a banner image.
 */
val familyListSingleFamilyNoImagePreview =
    @Composable {
                val currentUser = User(
                    id = "u1",
                    phoneNumber = "+1234567890",
                    displayName = "Avery",
                    name = "Avery",
                    createdAt = "2026-01-01",
                    color = "sage"
                )
                // Only the Family's bannerUrl differs from the single-family preview. Every map
                // still uses key "1", so members, items, count and shared label all resolve.
                FamilyListScreen(
                    state = FamilyListState(
                        currentUser = currentUser,
                        families = listOf(
                            Family(
                                id = "1", name = "Home Fridge", description = null,
                                joinCode = "HOME12", ownerId = "u1", createdAt = "2026-01-01",
                                bannerUrl = null
                            )
                        ),
                        familyMembers = mapOf("1" to listOf("A", "S")),
                        familyPreviewItems = mapOf(
                            "1" to listOf(
                                "Organic Whole Milk",
                                "Sourdough Loaf",
                                "Free-range Eggs (12pk)"
                            )
                        ),
                        familyTotalCounts = mapOf("1" to 4),
                        familyMemberNames = mapOf("1" to "Shared with Sara")
                    ),
                    onAction = {}
                )
            }

/**
 * The second family is the only id in unreadFamilyIds, so exactly one of the two cards is
 * marked unread. Its name is far longer than the first, and it has four avatars against two.
 */
val familyListTwoFamiliesPreview =
    @Composable {
                val currentUser = User(
                    id = "u1",
                    phoneNumber = "+1234567890",
                    displayName = "Avery",
                    name = "Avery",
                    createdAt = "2026-01-01",
                    color = "sage"
                )
                // Both families are owned by "u1". Family "2" lists two preview items with a total
                // count of 2, so its count matches its list. Family "1" shows three items against
                // a total of 4, which covers the case where the total exceeds the items shown.
                FamilyListScreen(
                    state = FamilyListState(
                        currentUser = currentUser,
                        families = listOf(
                            Family(
                                id = "1", name = "Home Fridge", description = null,
                                joinCode = "HOME12", ownerId = "u1", createdAt = "2026-01-01",
                                bannerUrl = "https://example.com/banner.jpg"
                            ),
                            Family(
                                id = "2",
                                name = "Cabin Fridge & Mountain Vacation Home",
                                description = null,
                                joinCode = "CABIN4", ownerId = "u1", createdAt = "2026-01-02",
                                bannerUrl = null
                            )
                        ),
                        unreadFamilyIds = setOf("2"),
                        familyMembers = mapOf(
                            "1" to listOf("A", "S"),
                            "2" to listOf("A", "D", "S", "M")
                        ),
                        familyPreviewItems = mapOf(
                            "1" to listOf(
                                "Organic Whole Milk",
                                "Sourdough Loaf",
                                "Free-range Eggs (12pk)"
                            ),
                            "2" to listOf(
                                "Firewood bundle",
                                "Ground Coffee"
                            )
                        ),
                        familyTotalCounts = mapOf("1" to 4, "2" to 2),
                        familyMemberNames = mapOf(
                            "1" to "Shared with Sara",
                            "2" to "Shared with David, Sara, Alex"
                        )
                    ),
                    onAction = {}
                )
            }

/**
 * This preview fills familySummaries and members but leaves familyPreviewItems,
 * familyTotalCounts and familyMemberNames out. The families also omit bannerUrl, so it takes the
 * Family default.
 */
val familyListManyFamiliesPreview =
    @Composable {
                // The same sample user is used here, so the ownership setup matches the smaller
                // previews.
                val currentUser = User(
                    id = "u1",
                    phoneNumber = "+1234567890",
                    displayName = "Avery",
                    name = "Avery",
                    createdAt = "2026-01-01",
                    color = "sage"
                )
                // Five families give a longer list than the other previews. Family "3" has both
                // the long name and the only unread flag. Each summary string is keyed by its
                // family's id and passed as it stands. The member lists run from two to three
                // initials.
                FamilyListScreen(
                    state = FamilyListState(
                        currentUser = currentUser,
                        families = listOf(
                            Family(
                                id = "1", name = "Home Fridge", description = null,
                                joinCode = "HOME12", ownerId = "u1", createdAt = "2026-01-01"
                            ),
                            Family(
                                id = "2", name = "Cabin Fridge", description = null,
                                joinCode = "CABIN4", ownerId = "u1", createdAt = "2026-01-02"
                            ),
                            Family(
                                id = "3",
                                name = "Flatmates & Roommates City Apartment",
                                description = null,
                                joinCode = "FLAT33", ownerId = "u1", createdAt = "2026-01-03"
                            ),
                            Family(
                                id = "4", name = "Mom's Place", description = null,
                                joinCode = "MOM99", ownerId = "u1", createdAt = "2026-01-04"
                            ),
                            Family(
                                id = "5", name = "Studio Kitchen", description = null,
                                joinCode = "STUDIO", ownerId = "u1", createdAt = "2026-01-05"
                            )
                        ),
                        unreadFamilyIds = setOf("3"),
                        familySummaries = mapOf(
                            "1" to "\uD83D\uDED2 3 items \u2022 Milk, Eggs, Sourdough",
                            "2" to "\u2728 All caught up",
                            "3" to "\uD83D\uDED2 2 items \u2022 Paper towels, Soap",
                            "4" to "\uD83D\uDED2 1 item \u2022 Fresh Apples",
                            "5" to "\uD83D\uDED2 4 items \u2022 Coffee beans, Oat milk"
                        ),
                        familyMembers = mapOf(
                            "1" to listOf("A", "S"),
                            "2" to listOf("A", "D"),
                            "3" to listOf("A", "R", "K"),
                            "4" to listOf("A", "M"),
                            "5" to listOf("A", "T")
                        )
                    ),
                    onAction = {}
                )
            }
}
