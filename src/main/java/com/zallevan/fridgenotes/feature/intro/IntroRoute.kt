/*
 * Shows a three-page intro pager and reports every user action as an IntroIntent to
 * IntroViewModel, whose state drives the page dots, the tickable sample items and the stamp.
 * IntroRoute owns one PagerState that two paths share. The screen reports the pager's page back as
 * PageChanged. One-time effects from the view model go to IntroScreenEffectCollector, which holds
 * that same pager and the finish callback. So control loops from a tap, to an intent, to new state
 * or an effect, and back to the pager. The effect loop outlives a cancelled page scroll, so later
 * taps keep working.
 */
package com.zallevan.fridgenotes.feature.intro

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.components.HandMarkedCheckbox
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive

/**
 * Page count used by the pager, the dot row and the last-page check. The slide switch sends every
 * page index from 2 upward to the third slide, so raising this without adding a branch repeats
 * that slide.
 */
private const val INTRO_PAGE_COUNT = 3

/**
 * The intro slides. The pager lives here because the effect collector scrolls it; completing the
 * intro calls [onFinished].
 */
@Composable
fun IntroRoute(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: IntroViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading state while the screen is below STARTED, and the
    // last value stays available for recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Created here instead of taking IntroScreen's default, so the effect collector and the
    // visible pager scroll one and the same state. It starts on page 0 whatever state.currentPage
    // holds.
    val pagerState = rememberPagerState(pageCount = { INTRO_PAGE_COUNT })
    // Keyed on the effects flow, so the loop restarts only when the view model exposes a different
    // flow object, not on each recomposition.
    LaunchedEffect(viewModel.effects) {
        // One collector is built per effect loop and reused for every effect. It gets the
        // pagerState the screen draws, so its scrolls show on screen.
        val collector = IntroScreenEffectCollector(onNavigateToAuth = onFinished, pagerState = pagerState)
        viewModel.effects.collect { effect ->
            // Next tapped while a swipe still settles loses the pager to the swipe, whose scroll
            // has the higher priority, and its animateScrollToPage throws CancellationException.
            // Only that scroll is dropped; letting it end the collection would leave Next, Skip
            // and Start dead.
            try {
                collector.emit(effect)
            } catch (e: CancellationException) {
                // ensureActive rethrows only when this LaunchedEffect's own job is cancelled, for
                // example when the screen leaves composition. A real shutdown still ends the loop,
                // while a lost scroll race is swallowed and the next effect is handled.
                ensureActive()
            }
        }
    }

    // The Skip button and the sign-in link both end up sending SkipClicked, so the view model
    // cannot tell the two apart.
    IntroScreen(
        state = state,
        onIntent = viewModel::onIntent,
        // Goes through the view model, so the intro counts as seen on this path too.
        onNavigateToAuth = { viewModel.onIntent(IntroIntent.SkipClicked) },
        modifier = modifier,
        pagerState = pagerState,
    )
}

/**
 * Three slides with Next/Start, Skip and a sign-in link. Swipes reach the view model as
 * PageChanged, so Next always continues from the page on screen.
 */
@Composable
fun IntroScreen(
    state: IntroState,
    onIntent: (IntroIntent) -> Unit,
    onNavigateToAuth: () -> Unit,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState(initialPage = state.currentPage, pageCount = { INTRO_PAGE_COUNT }),
) {
    val colors = MaterialTheme.appColors
    // True on the final index, 2 with three pages. The >= also treats any index past the range as
    // last. It reads view-model state, not the pager, so the button follows a swipe only after
    // PageChanged has been handled.
    val isLastPage = state.currentPage >= INTRO_PAGE_COUNT - 1

    // snapshotFlow emits the current page once at start and then on each change, skipping repeats,
    // so the view model learns the initial page and every page the pager lands on or crosses while
    // dragging. Keyed on pagerState, so a new pager restarts the reporting.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { onIntent(IntroIntent.PageChanged(it)) }
    }

    // Top bar, pager and buttons are stacked. The pager's weight gives it all the height the
    // fixed-size rows leave.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.paper)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Takes the spare width so Skip sits at the right edge. When Skip is hidden, the dots
            // keep their place at the start.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The current page's dot is stretched to a 20dp ink pill and the rest stay 8dp
                // circles. For example, with currentPage 1 the middle of the three is wide.
                repeat(INTRO_PAGE_COUNT) { page ->
                    Box(
                        modifier = Modifier
                            .size(width = if (page == state.currentPage) 20.dp else 8.dp, height = 8.dp)
                            .background(
                                if (page == state.currentPage) colors.ink else colors.cardboardLine,
                                CircleShape,
                            ),
                    )
                }
            }
            // Skip is hidden on the last page, where the main button already finishes the intro.
            if (!isLastPage) {
                TextButton(onClick = { onIntent(IntroIntent.SkipClicked) }) {
                    Text(stringResource(R.string.intro_skip), color = colors.inkSoft)
                }
            }
        }

        // Swipes move pagerState directly. The slides take their ticks from IntroState, not from
        // the pager, so a slide's ticks come from the view model when it is paged back into view.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) { page ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // Page 0 and page 1 get the interactive slides. Every other index gets the static
                // third slide.
                when (page) {
                    0 -> IntroSlideOne(state = state, onIntent = onIntent)
                    1 -> IntroSlideTwo(state = state, onIntent = onIntent)
                    else -> IntroSlideThree()
                }
            }
        }

        Button(
            // On the last page Next would complete as well; Complete says so directly.
            onClick = { onIntent(if (isLastPage) IntroIntent.CompleteClicked else IntroIntent.NextPageClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .height(52.dp),
        ) {
            // Label and intent switch on the same isLastPage flag, so the button never reads Start
            // while it sends NextPageClicked.
            Text(stringResource(if (isLastPage) R.string.intro_cta_start else R.string.intro_cta_next))
        }
        TextButton(onClick = onNavigateToAuth) {
            Text(stringResource(R.string.intro_secondary_login), color = colors.inkSoft)
        }
    }
}

/**
 * Takes string resource ids and resolves each one with stringResource. Eyebrow, title and subtitle
 * are stacked with fixed gaps, ending in a 24dp gap before the slide's content.
 */
@Composable
private fun IntroSlideHeader(eyebrow: Int, title: Int, subtitle: Int) {
    val colors = MaterialTheme.appColors
    Text(text = stringResource(eyebrow), style = eyebrowStyle, color = colors.sageDark)
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(title),
        style = MaterialTheme.typography.headlineMedium,
        color = colors.ink,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = stringResource(subtitle),
        style = MaterialTheme.typography.bodyLarge,
        color = colors.inkSoft,
    )
    Spacer(Modifier.height(24.dp))
}

/**
 * Card frame for the first two slides: rounded cardboard with a 1.5dp outline, and a header above
 * the rows passed as content, spaced 10dp apart.
 */
@Composable
private fun IntroCard(header: Int, content: @Composable () -> Unit) {
    val colors = MaterialTheme.appColors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.cardboard, RoundedCornerShape(16.dp))
            .border(1.5.dp, colors.cardboardLine, RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(text = stringResource(header), style = eyebrowStyle, color = colors.inkSoft)
        content()
    }
}

/**
 * A null onToggle makes the row display-only. No clickable modifier is added, and the checkbox's
 * callback does nothing. Checked rows are struck through and dimmed.
 */
@Composable
private fun IntroItemRow(label: Int, checked: Boolean, onToggle: (() -> Unit)?) {
    val colors = MaterialTheme.appColors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onToggle != null) Modifier.clickable(onClick = onToggle) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row click and the checkbox both call onToggle, so either tap sends one toggle
        // intent. The checkbox's proposed value is ignored and the next state decides the tick.
        HandMarkedCheckbox(checked = checked, onCheckedChange = { onToggle?.invoke() })
        Spacer(Modifier.width(12.dp))
        Text(
            text = stringResource(label),
            style = MaterialTheme.typography.bodyLarge.copy(
                textDecoration = if (checked) TextDecoration.LineThrough else TextDecoration.None,
            ),
            color = if (checked) colors.inkSoft else colors.ink,
        )
    }
}

/** A shopping list whose last item can be ticked once; the tick brings the stamp. */
@Composable
private fun IntroSlideOne(state: IntroState, onIntent: (IntroIntent) -> Unit) {
    val colors = MaterialTheme.appColors
    IntroSlideHeader(R.string.intro_slide1_eyebrow, R.string.intro_slide1_title, R.string.intro_slide1_subtitle)
    Box {
        IntroCard(header = R.string.intro_slide1_card_header) {
            // The first two items are fixed as unchecked and inert. Only the third row is wired to
            // an intent.
            IntroItemRow(R.string.intro_item_oatmilk, checked = false, onToggle = null)
            IntroItemRow(R.string.intro_item_sourdough, checked = false, onToggle = null)
            IntroItemRow(
                R.string.intro_item_strawberries,
                checked = state.isInteractiveItemChecked,
                onToggle = { onIntent(IntroIntent.ToggleInteractiveItem) },
            )
        }
        // Shown only while state.isStampVisible holds. The stamp scales down from 1.6x as it fades
        // in. Only enter is given, so hiding uses AnimatedVisibility's default exit. Its TopEnd
        // alignment and padding lay it over the card's corner.
        AnimatedVisibility(
            visible = state.isStampVisible,
            enter = scaleIn(initialScale = 1.6f) + fadeIn(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(12.dp),
        ) {
            Text(
                text = stringResource(R.string.intro_stamp_kitchen_ready),
                style = eyebrowStyle,
                fontWeight = FontWeight.Bold,
                color = colors.berry,
                modifier = Modifier
                    .rotate(-8f)
                    .border(2.dp, colors.berry, RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            )
        }
    }
}

/** A shared list whose items tick on and off, with a note that another member added one. */
@Composable
private fun IntroSlideTwo(state: IntroState, onIntent: (IntroIntent) -> Unit) {
    val colors = MaterialTheme.appColors
    IntroSlideHeader(R.string.intro_slide2_eyebrow, R.string.intro_slide2_title, R.string.intro_slide2_subtitle)
    IntroCard(header = R.string.intro_slide2_card_header) {
        // An item is identified by its list index, both in ToggleSlideTwoItem and in
        // slideTwoCheckedItems. Reordering this list therefore changes which labels show as
        // checked.
        listOf(
            R.string.intro_slide2_item_carrots,
            R.string.intro_slide2_item_peppers,
            R.string.intro_slide2_item_sweet,
            R.string.intro_slide2_item_toast,
        ).forEachIndexed { index, label ->
            IntroItemRow(
                label,
                checked = index in state.slideTwoCheckedItems,
                onToggle = { onIntent(IntroIntent.ToggleSlideTwoItem(index)) },
            )
        }
        // Static activity line: a name badge in plum with paper text, then the badge text. No
        // intent is wired to it.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.intro_slide2_sara_name),
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
                color = colors.paper,
                modifier = Modifier
                    .background(colors.plum, RoundedCornerShape(50))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.intro_slide2_activity_badge),
                style = MaterialTheme.typography.labelMedium,
                color = colors.inkSoft,
            )
        }
    }
}

/** What the app offers, before Start. */
@Composable
private fun IntroSlideThree() {
    val colors = MaterialTheme.appColors
    IntroSlideHeader(R.string.intro_slide3_eyebrow, R.string.intro_slide3_title, R.string.intro_slide3_subtitle)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each pair is a title and a description resource, drawn as one cardboard tile. The tiles
        // are spaced 12dp apart and have no interaction.
        listOf(
            R.string.intro_slide3_feature_jars to R.string.intro_slide3_feature_jars_desc,
            R.string.intro_slide3_feature_notes to R.string.intro_slide3_feature_notes_desc,
            R.string.intro_slide3_feature_offline to R.string.intro_slide3_feature_offline_desc,
            R.string.intro_slide3_feature_sync to R.string.intro_slide3_feature_sync_desc,
        ).forEach { (title, description) ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.cardboard, RoundedCornerShape(12.dp))
                    .padding(12.dp),
            ) {
                Text(
                    text = stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    color = colors.ink,
                )
                Text(
                    text = stringResource(description),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.inkSoft,
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}
