/*
 * Lets the user choose which family a newly placed home-screen widget shows. onCreate reads the
 * widget id from the launching intent, presets a cancelled result and hands the Compose screen a
 * selection callback. The screen loads families from FamilyRepository and shows a spinner, an
 * error with retry, an empty message or a tappable list. A tapped row reaches saveWidgetSelection,
 * which writes the family id and name into the widget's Glance state, redraws the widget,
 * schedules a sync, then sets RESULT_OK and closes.
 */
package com.zallevan.fridgenotes.feature.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.lifecycle.lifecycleScope
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.core.result.Result
import com.zallevan.fridgenotes.core.sync.SyncScheduler
import com.zallevan.fridgenotes.domain.model.Family
import com.zallevan.fridgenotes.domain.repository.FamilyRepository
import com.zallevan.fridgenotes.ui.components.FridgeMagnetAvatar
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.FridgeNotesTheme
import com.zallevan.fridgenotes.ui.theme.appColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FridgeNotesWidgetConfigureActivity : Hilt_FridgeNotesWidgetConfigureActivity() {

    /**
     * Hilt fills this during super.onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var familyRepository: FamilyRepository

    @Inject
    lateinit var syncScheduler: SyncScheduler

    /**
     * Host-assigned id of the widget being configured; it stays INVALID_APPWIDGET_ID when the
     * intent carries none, which ends the activity at once.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getIntExtra already returns the default when the extra is missing, so the id ends up
        // INVALID_APPWIDGET_ID when the extra is absent or when there is no intent at all.
        appWidgetId = intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        // The result intent carries the widget id so the host can tell which widget the result
        // refers to.
        val resultValue = Intent()
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Preset a cancelled result so that leaving by back press or onDismiss makes the host drop
        // the new widget instead of adding it unconfigured.
        setResult(RESULT_CANCELED, resultValue)

        // With no valid id there is no widget to configure, so the activity closes with the
        // cancelled result set just above.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        enableEdgeToEdge()
        setContent {
            FridgeNotesTheme {
                WidgetConfigureContent(
                    familyRepository = familyRepository,
                    onFamilySelected = { family -> saveWidgetSelection(family) },
                    onDismiss = { finish() },
                )
            }
        }
    }

    /**
     * Runs off the main thread for the Glance lookup and state write, then returns to the main
     * thread to report success; lifecycleScope cancels the work if the activity is destroyed
     * first.
     */
    private fun saveWidgetSelection(family: Family) {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val manager = GlanceAppWidgetManager(this@FridgeNotesWidgetConfigureActivity)
                // Fall back to the widget id when the configuration intent can't be resolved
                val glanceId = manager.getGlanceIdBy(intent)
                    ?: runCatching {
                        // runCatching turns a throw from the id lookup into null, so both lookups
                        // failing lands in the null branch below.
                        manager.getGlanceIdBy(appWidgetId)
                    }.getOrNull()
                // Without a Glance id no state can be written, so only the sync is scheduled;
                // control still reaches the RESULT_OK step below.
                if (glanceId == null) {
                    syncScheduler.scheduleSync()
                    return@withContext
                }

                // Stores the selection under the shared keys in this widget's own state, so each
                // placed widget keeps its own family.
                updateAppWidgetState(this@FridgeNotesWidgetConfigureActivity, glanceId) { prefs ->
                    prefs[FridgeNotesWidgetKeys.familyIdKey] = family.id
                    prefs[FridgeNotesWidgetKeys.familyNameKey] = family.name
                }
                // Redraws the widget after the state write, so the first render already sees the
                // chosen family.
                FridgeNotesWidget().update(this@FridgeNotesWidgetConfigureActivity, glanceId)
                syncScheduler.scheduleSync()
            }
            // By here withContext has returned to the main thread; RESULT_OK replaces the
            // cancelled result preset in onCreate.
            val resultValue = Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }
}

/**
 * Holds the loading state locally and decides which of four views fills the scaffold.
 */
@Composable
private fun WidgetConfigureContent(
    familyRepository: FamilyRepository,
    onFamilySelected: (Family) -> Unit,
    onDismiss: () -> Unit,
) {
    val colors = MaterialTheme.appColors
    var families by remember { mutableStateOf<List<Family>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Bumping this counter is the only retry path: each change restarts the LaunchedEffect below.
    var reloadKey by remember { mutableIntStateOf(0) }

    // Runs on first composition and again for each new reloadKey, cancelling any load still
    // running for the previous key.
    LaunchedEffect(reloadKey) {
        // Resetting both flags first shows the spinner again on retry instead of the old error.
        isLoading = true
        errorMessage = null
        when (val result = familyRepository.getFamilies()) {
            is Result.Success -> {
                families = result.data
                isLoading = false
            }
            is Result.Error -> {
                errorMessage = result.message
                isLoading = false
            }
            // A Loading result leaves isLoading true, so the spinner stays up.
            Result.Loading -> {
                // Nothing to update while loading.
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = colors.paper,
        topBar = { ConfigureTopBar(onDismiss = onDismiss) },
    ) { innerPadding ->
        when {
            // Branch order matters: loading wins, then an error only when there is nothing to
            // show, then empty, then the list.
            isLoading -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = colors.sage)
            }
            // families is not cleared on reload, so a failed retry after an earlier success keeps
            // showing the old list and hides the error; e.g. first load fails with no families
            // gives this view, Retry moves reloadKey 0 to 1 and loads again.
            errorMessage != null && families.isEmpty() -> ErrorFamiliesView(
                errorMessage = errorMessage.orEmpty(),
                onRetry = { reloadKey += 1 },
                modifier = Modifier.padding(innerPadding),
            )
            // A successful load that returned no families lands here.
            families.isEmpty() -> EmptyFamiliesView(modifier = Modifier.padding(innerPadding))
            else -> FamiliesSelectionList(
                families = families,
                onFamilySelected = onFamilySelected,
                modifier = Modifier.padding(innerPadding),
            )
        }
    }
}

/**
 * The back arrow calls onDismiss, which finishes with the preset cancelled result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConfigureTopBar(onDismiss: () -> Unit) {
    val colors = MaterialTheme.appColors
    TopAppBar(
        title = {
            Text(
                text = stringResource(R.string.widget_configure_title),
                style = MaterialTheme.typography.displayMedium,
                color = colors.ink,
            )
        },
        navigationIcon = {
            IconButton(onClick = onDismiss) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.cancel),
                    tint = colors.ink,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.paper),
    )
}

/**
 * Shows the repository's message as given, with a button that triggers a reload.
 */
@Composable
private fun ErrorFamiliesView(
    errorMessage: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = errorMessage,
            style = MaterialTheme.typography.bodyMedium,
            color = colors.inkSoft,
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.sage,
            ),
        ) {
            Text(
                text = stringResource(R.string.widget_configure_retry),
                color = colors.paper,
            )
        }
    }
}

@Composable
private fun EmptyFamiliesView(modifier: Modifier = Modifier) {
    val colors = MaterialTheme.appColors
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(R.string.widget_configure_empty),
            style = MaterialTheme.typography.bodyMedium,
            color = colors.inkSoft,
        )
    }
}

/**
 * A header row, then one row per family keyed by id; LazyColumn requires these keys to be unique.
 */
@Composable
private fun FamiliesSelectionList(
    families: List<Family>,
    onFamilySelected: (Family) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = MaterialTheme.appColors
    LazyColumn(
        modifier = modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                text = stringResource(R.string.widget_configure_subtitle),
                style = eyebrowStyle,
                color = colors.inkSoft,
                modifier = Modifier.padding(bottom = 4.dp),
            )
        }
        // Keying by id keeps each row's remembered state with its family when the list changes.
        items(
            families,
            key = { it.id },
        ) { family ->
            val onClick = remember(onFamilySelected, family) { { onFamilySelected(family) } }
            ConfigureFamilyRow(family = family, onClick = onClick)
        }
    }
}

@Composable
private fun ConfigureFamilyRow(
    family: Family,
    onClick: () -> Unit,
) {
    val colors = MaterialTheme.appColors
    // Alternate yolk/sage by hashing the id so the colour stays stable per family
    // across renders.
    val isYolk = (family.id.hashCode() % 2 == 0)
    // The remainder keeps the sign of the hash, so a hash of 4 gives 0 and yolk, while 3 or -3
    // give 1 or -1 and sage.
    val fill = if (isYolk) colors.yolk else colors.sage
    val fillDeep = if (isYolk) colors.yolkDark else colors.sageDark
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .bouncyClickable(onClick = onClick),
        colors = CardDefaults.cardColors(containerColor = colors.cardboard),
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            FridgeMagnetAvatar(
                color = fill,
                borderColor = fillDeep,
                size = 44.dp,
                imageUrl = family.profilePictureUrl,
            ) {
                // Drawn inside the avatar; an empty name falls back to "F".
                Text(
                    text = family.name.firstOrNull()?.uppercase() ?: "F",
                    style = MaterialTheme.typography.displaySmall,
                    color = colors.paper,
                )
            }
            Spacer(Modifier.width(14.dp))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = family.name,
                    style = MaterialTheme.typography.displaySmall,
                    color = colors.ink,
                )
                // The description line appears only when it has visible text, cut to one line.
                if (!family.description.isNullOrBlank()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = family.description,
                        style = MaterialTheme.typography.bodySmall,
                        color = colors.inkSoft,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
