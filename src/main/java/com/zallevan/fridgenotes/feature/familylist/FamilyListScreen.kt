/*
 * Draws the fridge list and routes every tap back to FamilyListViewModel. FamilyListRoute collects
 * the view model's state and one-shot effects, reloads on each resume, and passes the state and an
 * intent callback to FamilyListScreen. The screen splits the families into one hero and the
 * remaining notes, then lays out a lazy column: header, optional error banner, spinner or empty
 * state, hero card, shelf label, note cards, and create and join cards. Taps reach the view model
 * through onAction as FamilyListIntent values, except the floating button, which calls
 * onCreateFamily. The create and join dialogs draw over the scaffold while their state flags are
 * set.
 */
package com.zallevan.fridgenotes.feature.familylist

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.util.StringUtils
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.model.User
import com.zallevan.fridgenotes.ui.components.CreateFamilyDialog
import com.zallevan.fridgenotes.ui.components.EmptyStateView
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.components.JoinFamilyDialog
import com.zallevan.fridgenotes.ui.components.TactileFridgeMemoCard
import com.zallevan.fridgenotes.ui.components.UserAvatarPip
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppDimens
import com.zallevan.fridgenotes.ui.theme.MagnetPalette
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

/**
 * Connects the view model to navigation: effects go to the callbacks through
 * FamilyListEffectCollector, and state goes down to FamilyListScreen.
 */
@Composable
fun FamilyListRoute(
    onFamilyClick: (String) -> Unit,
    onAccountSettings: () -> Unit,
    onCreateFamily: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: FamilyListViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background only recompose once the screen is visible again.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The effect flow wraps a buffered channel with receiveAsFlow, so each effect is taken once by
    // one collector. Effects sent while nothing collects wait in the buffer. Keying on the flow
    // instance keeps collection running across recompositions.
    LaunchedEffect(viewModel.effects) {
        viewModel.effects.collect(FamilyListEffectCollector(onFamilyClick, onAccountSettings, context))
    }
    // Reloads each time the list comes back into view, so a return from a fridge or the account
    // hub brings fresh fridges, members and items.
    LifecycleResumeEffect(viewModel) {
        // With families already cached, loadFamilies sets isRefreshing rather than isLoading, so a
        // reload on resume keeps the list on screen instead of showing the spinner.
        viewModel.onIntent(FamilyListIntent.LoadFamilies)
        // The resume block must end with a pause-or-dispose result, built here from the effect
        // scope.
        FamilyListPauseEffectResult(this)
    }

    // Only the state and an intent callback go down, which lets the screen be shown with any
    // FamilyListState.
    FamilyListScreen(
        state = state,
        onAction = viewModel::onIntent,
        modifier = modifier,
        onCreateFamily = onCreateFamily,
    )
}

/**
 * The most recently active fridge is the hero card; the others hang below it as notes. The
 * full-screen create form has no intent of its own, so the add button calls [onCreateFamily].
 */
@Composable
fun FamilyListScreen(
    state: FamilyListState,
    onAction: (FamilyListIntent) -> Unit,
    modifier: Modifier = Modifier,
    onCreateFamily: () -> Unit = {},
) {
    val colors = MaterialTheme.appColors
    // The first family in the list becomes the hero and the rest become notes. For example,
    // families [A, B, C] give hero [A] and notes [B, C]. An empty list gives two empty lists, so
    // neither items block emits a row.
    val heroFamilies = state.families.take(1)
    val noteFamilies = state.families.drop(1)
    // Keyed on the whole state, the item builders are rebuilt on any state change, such as a
    // dialog opening. Cards therefore never keep stale unread marks, previews or members.
    val heroItem = remember(heroFamilies, state, onAction) { FamilyListHeroItem(heroFamilies, state, onAction) }
    val noteItem = remember(noteFamilies, state, onAction) { FamilyListNoteItem(noteFamilies, state, onAction) }

    // The floating button calls onCreateFamily directly because the full-screen form has no
    // intent. The action cards below open the dialog instead.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding(),
        containerColor = colors.cardboard,
        floatingActionButton = {
            FloatingActionButton(
                onClick = onCreateFamily,
                containerColor = colors.sage,
                contentColor = colors.paper,
                content = ComposableSingletonsFamilyListScreenKt.fabIcon,
            )
        },
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The header is always the first row, shown before any families load.
            item {
                FamilyFridgeHeader(
                    currentUser = state.currentUser,
                    onProfileClick = { onAction(FamilyListIntent.ProfileClicked) },
                )
            }
            // The view model sets error only when a load fails while no families are listed.
            // Tapping the banner sends DismissError, which clears it.
            state.error?.let { error ->
                item { FamilyListErrorBanner(error, onDismiss = { onAction(FamilyListIntent.DismissError) }) }
            }
            // This branch covers an empty list. isLoading is true only while a load that began
            // with no cached families is running, so the spinner never replaces cards already
            // shown.
            if (state.families.isEmpty()) {
                item {
                    if (state.isLoading) {
                        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = colors.sage)
                        }
                    } else {
                        // Both empty-state actions open dialogs through intents, not the
                        // full-screen create form.
                        EmptyStateView(
                            title = stringResource(R.string.family_list_empty_title),
                            subtitle = stringResource(R.string.family_list_empty_subtitle),
                            primaryActionLabel = stringResource(R.string.family_list_create_card_title),
                            onPrimaryAction = { onAction(FamilyListIntent.OpenCreateDialog) },
                            secondaryActionLabel = stringResource(R.string.family_list_join_card_title),
                            onSecondaryAction = { onAction(FamilyListIntent.OpenJoinDialog) },
                        )
                    }
                }
            }
            // Keys come from each family's id, so a card's state follows its fridge when the order
            // changes. LazyColumn needs unique keys, and the hero and notes share one key space,
            // so two families with the same id would fail here.
            items(
                count = heroFamilies.size,
                key = FamilyListKeyOf({ it.id }, heroFamilies),
                contentType = FamilyListContentTypeOf({ null }, heroFamilies),
            ) { index -> heroItem(this, index) }
            // The shelf label appears only when there is at least one note card. A single family
            // shows just the hero.
            if (noteFamilies.isNotEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.family_list_shelf_subtitle).uppercase(),
                        modifier = Modifier.padding(start = 4.dp, top = 8.dp),
                        color = colors.inkSoft,
                        style = eyebrowStyle,
                    )
                }
            }
            // Each note row is built by noteItem with its index into noteFamilies, the same way
            // the hero row uses heroItem.
            items(
                count = noteFamilies.size,
                key = FamilyListKeyOfAlt({ it.id }, noteFamilies),
                contentType = FamilyListContentTypeOfAlt({ null }, noteFamilies),
            ) { index -> noteItem(this, index) }
            // The empty state has its own create and join buttons, so these cards follow fridges.
            if (state.families.isNotEmpty()) {
                item {
                    // This opens the create dialog through an intent, unlike the floating button,
                    // which goes to the full-screen form.
                    FamilyListActionCard(
                        subtitle = stringResource(R.string.family_list_create_card_subtitle),
                        buttonColor = colors.sage,
                        onClick = { onAction(FamilyListIntent.OpenCreateDialog) },
                        buttonContent = ComposableSingletonsFamilyListScreenKt.createCardButtonContent,
                    )
                }
                item {
                    FamilyListActionCard(
                        subtitle = stringResource(R.string.family_list_join_card_subtitle),
                        buttonColor = colors.yolk,
                        onClick = { onAction(FamilyListIntent.OpenJoinDialog) },
                        buttonContent = ComposableSingletonsFamilyListScreenKt.joinCardButtonContent,
                    )
                }
            }
        }
    }

    // The dialog is drawn after the Scaffold so it sits above the list. A blank or whitespace-only
    // name is rejected in the view model before any request is made. A successful create closes
    // the dialog and opens the new fridge.
    if (state.isCreateDialogOpen) {
        CreateFamilyDialog(
            isLoading = state.isCreateLoading,
            errorMessage = state.createError,
            onDismiss = { onAction(FamilyListIntent.DismissCreateDialog) },
            onCreate = { name, description, iconKey ->
                onAction(FamilyListIntent.CreateFamilySubmitted(name, description, iconKey))
            },
        )
    }
    // The join code is trimmed in the view model, and a blank code sets joinError without a
    // request. On success the dialog closes and the joined fridge opens.
    if (state.isJoinDialogOpen) {
        JoinFamilyDialog(
            isLoading = state.isJoinLoading,
            errorMessage = state.joinError,
            onDismiss = { onAction(FamilyListIntent.DismissJoinDialog) },
            onJoin = { code -> onAction(FamilyListIntent.JoinFamilySubmitted(code)) },
        )
    }
}

/** Title block with the signed-in person's magnet, which opens the account hub. */
@Composable
fun FamilyFridgeHeader(
    currentUser: User?,
    onProfileClick: () -> Unit,
) {
    val colors = MaterialTheme.appColors
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title column takes the leftover width, which pushes the magnet to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.family_list_eyebrow).uppercase(),
                color = colors.inkSoft,
                style = eyebrowStyle,
            )
            Text(
                text = stringResource(R.string.family_list_title),
                color = colors.ink,
                style = MaterialTheme.typography.displayMedium,
            )
        }
        // The magnet is the way into the account hub, so it carries that name for screen readers.
        val accountLabel = stringResource(R.string.account_hub_title)
        // The same labelled modifier goes to both branches below, so screen readers hear the
        // account-hub name whether or not the user has loaded.
        val labelled = Modifier.semantics { contentDescription = accountLabel }
        // Before the user is loaded there is no colour or initial to show, so a plain person
        // icon stands in and still opens the account hub.
        if (currentUser != null) {
            UserAvatarPip(user = currentUser, modifier = labelled, size = 44.dp, onClick = onProfileClick)
        } else {
            Box(
                modifier = labelled
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(colors.paper)
                    .bouncyClickable(onClick = onProfileClick),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no description because the surrounding Box already carries the
                // label.
                Icon(Icons.Default.Person, contentDescription = null, tint = colors.ink)
            }
        }
    }
}

/**
 * The lead fridge: banner, magnet, name, subtitle, its first open items and members. [previewItems]
 * holds the names of the previewed items and [openItemCount] the count of all open items.
 */
@Composable
fun HeroFridgeCard(
    family: Family,
    isUnread: Boolean,
    previewItems: List<String>,
    openItemCount: Int,
    subtitle: String?,
    memberNames: List<String>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    // FridgeNoteCard makes the same call with the same arguments, so a fridge keeps its magnet
    // colours whether it shows as the hero or as a note.
    val magnet = MagnetPalette.resolveUserMagnet(family.color, family.id, colors)
    Card(
        modifier = modifier
            .fillMaxWidth()
            .bouncyClickable(onClick = onClick),
        shape = RoundedCornerShape(AppDimens.cardCornerRadius),
        colors = CardDefaults.cardColors(containerColor = colors.paper),
        border = BorderStroke(AppDimens.cardboardBorderWidth, colors.cardboardLine),
    ) {
        // The banner is drawn only for a non-blank URL and is cropped to a 16:7 strip, so cards
        // without a banner start straight at the title row.
        if (!family.bannerUrl.isNullOrBlank()) {
            AsyncImage(
                model = family.bannerUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 7f),
                contentScale = ContentScale.Crop,
            )
        }
        Column(modifier = Modifier.padding(16.dp)) {
            FridgeCardTitleRow(family, isUnread, subtitle, magnetColor = magnet.color, magnetBorder = magnet.borderColor, avatarSize = 52)
            Spacer(Modifier.height(14.dp))
            Text(
                text = if (openItemCount > 0) {
                    stringResource(R.string.family_list_hero_remaining_items, openItemCount)
                } else {
                    stringResource(R.string.family_list_hero_empty_count)
                },
                color = colors.inkSoft,
                style = eyebrowStyle,
            )
            // Each bullet is one line and is ellipsized, so a long item name cannot grow the card.
            previewItems.forEach { text ->
                Text(
                    text = "• $text",
                    modifier = Modifier.padding(top = 4.dp),
                    color = colors.ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(Modifier.height(14.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The member pips take the spare width, which keeps the open-fridge prompt at the
                // end. The prompt uses the magnet's border colour.
                MemberInitials(memberNames, modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.family_list_open_fridge_cta),
                    color = magnet.borderColor,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}

/** A smaller fridge pinned below the hero: name, a one-line summary of open items, members. */
@Composable
fun FridgeNoteCard(
    family: Family,
    isUnread: Boolean,
    summary: String?,
    memberNames: List<String>,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    val magnet = MagnetPalette.resolveUserMagnet(family.color, family.id, colors)
    TactileFridgeMemoCard(
        modifier = modifier.bouncyClickable(onClick = onClick),
        magnetColor = magnet.color,
        magnetBorderColor = magnet.borderColor,
        contentPadding = 16.dp,
    ) {
        // The view model gives a summary only to fridges with at least one open item, such as
        // "Milk, Eggs, Bread". A null summary falls back to the empty-notes text here.
        FridgeCardTitleRow(family, isUnread, summary ?: stringResource(R.string.family_list_empty_notes_subtitle), magnet.color, magnet.borderColor, avatarSize = 40)
        Spacer(Modifier.height(10.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            MemberInitials(memberNames, modifier = Modifier.weight(1f))
            Text(
                text = stringResource(R.string.family_list_open_list),
                color = magnet.borderColor,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }
}

// Magnet avatar, name with the unread badge, and one line under the name.
@Composable
private fun FridgeCardTitleRow(
    family: Family,
    isUnread: Boolean,
    subtitle: String?,
    magnetColor: Color,
    magnetBorder: Color,
    avatarSize: Int,
) {
    val colors = MaterialTheme.appColors
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        FridgeMagnetAvatar(
            color = magnetColor,
            borderColor = magnetBorder,
            size = avatarSize.dp,
            imageUrl = family.profilePictureUrl,
        ) {
            // The initial comes from the family name and is drawn in paper colour over the magnet.
            Text(
                text = StringUtils.extractInitialLetter(family.name),
                color = colors.paper,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill set to false, the name takes only the width it needs but can shrink
                // and ellipsize, so the unread badge stays visible after a long name.
                Text(
                    text = family.name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = colors.ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.SemiBold),
                )
                // The view model marks a fridge unread when it has never been opened, or when its
                // last activity is newer than the time it was last viewed. A timestamp that fails
                // to parse counts as read.
                if (isUnread) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.family_list_unread_badge),
                        modifier = Modifier
                            .clip(RoundedCornerShape(AppDimens.smallCornerRadius))
                            .background(colors.berry)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                        color = colors.paper,
                        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                    )
                }
            }
            // A null or blank subtitle drops the line entirely, so the name row centres alone
            // beside the magnet.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    text = subtitle,
                    color = colors.inkSoft,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

// Overlapping initial pips for up to four members; the rest are counted.
@Composable
private fun MemberInitials(memberNames: List<String>, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.appColors
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Each pip's colour is resolved from the member's name with no stored colour, so the same
        // name gets the same colour on every card.
        memberNames.take(4).forEachIndexed { index, name ->
            Box(
                modifier = Modifier
                    .padding(start = if (index == 0) 0.dp else 2.dp)
                    .size(26.dp)
                    .clip(CircleShape)
                    .background(MagnetPalette.resolveUserMagnet(null, name, colors).color)
                    .border(1.5.dp, colors.paper, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = StringUtils.extractInitialLetter(name),
                    color = colors.paper,
                    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                )
            }
        }
        // Six names give four pips and "+2". Four or fewer names give no count.
        if (memberNames.size > 4) {
            Text(
                text = "+${memberNames.size - 4}",
                modifier = Modifier.padding(start = 6.dp),
                color = colors.inkSoft,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

// A card under the fridges with one line of text and its action button.
@Composable
private fun FamilyListActionCard(
    subtitle: String,
    buttonColor: Color,
    onClick: () -> Unit,
    buttonContent: @Composable RowScope.() -> Unit,
) {
    val colors = MaterialTheme.appColors
    // Clipping comes before the background and border, so both follow the rounded shape. Padding
    // comes last, so it sits inside the border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.cardCornerRadius))
            .background(colors.paper.copy(alpha = 0.6f))
            .border(1.dp, colors.cardboardLine, RoundedCornerShape(AppDimens.cardCornerRadius))
            .padding(16.dp),
    ) {
        Text(text = subtitle, color = colors.inkSoft, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(10.dp))
        // The button fills the card width. Its label and icon come from the caller's content
        // lambda.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(AppDimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(containerColor = buttonColor, contentColor = colors.paper),
            content = buttonContent,
        )
    }
}

@Composable
private fun FamilyListErrorBanner(message: String, onDismiss: () -> Unit) {
    val colors = MaterialTheme.appColors
    // The click modifier comes before the padding, so the whole tinted pill, padding included,
    // dismisses the error.
    Text(
        text = message,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppDimens.chipCornerRadius))
            .background(colors.berry.copy(alpha = 0.12f))
            .bouncyClickable(onClick = onDismiss)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color = colors.berry,
        style = MaterialTheme.typography.bodySmall,
    )
}
