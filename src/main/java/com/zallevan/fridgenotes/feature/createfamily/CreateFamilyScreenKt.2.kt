package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.theme.AppColors

// Sets the first screen flag to true.
private fun enableFirstFlag(state: MutableState<Boolean>) {
    setFirstFlag(state, true)
}

// Sets the second screen flag to true.
private fun enableSecondFlag(state: MutableState<Boolean>) {
    setSecondFlag(state, true)
}

@Composable
private fun KitchenIcon(colors: AppColors) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.Default.Kitchen,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = colors.inkSoft,
    )
}

@Composable
private fun ClearNameButton(
    state: CreateFamilyUiState,
    onNameChange: (String) -> Unit,
    colors: AppColors,
) {
    // A whitespace-only name counts as empty, so no clear button is shown for it.
    if (state.name.isNotBlank()) {
        // Remembered per onNameChange so the button gets the same click lambda across
        // recompositions; clearing sends an empty string.
        val clearName = remember(onNameChange) { { onNameChange("") } }
        IconButton(onClick = clearName) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = stringResource(R.string.clear),
                modifier = Modifier.size(18.dp),
                tint = colors.inkSoft,
            )
        }
    }
}

/**
 * The AnimatedVisibilityScope receiver restricts calls to AnimatedVisibility content, though the
 * body does not use it.
 */
@Composable
private fun AnimatedVisibilityScope.IdeasRow(
    colors: AppColors,
    ideas: List<String>,
    onIdeaClick: (String) -> Unit,
    onIdeaDismiss: (String) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text(
            text = "💡 " + stringResource(R.string.create_fridge_ideas_label),
            modifier = Modifier.padding(start = 4.dp, bottom = 6.dp),
            color = colors.inkSoft,
            style = MaterialTheme.typography.labelSmall.copy(fontSize = 11.sp),
        )
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(ideas) { idea ->
                IdeaButton(
                    idea = idea,
                    colors = colors,
                    onClick = {
                        onIdeaClick(idea)
                        onIdeaDismiss(idea)
                    },
                )
            }
        }
    }
}

@Composable
private fun IdeaPlaceholderText(colors: AppColors) {
    Text(
        text = stringResource(R.string.create_fridge_name_placeholder),
        color = colors.inkSoft,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun EmptyDescriptionText(colors: AppColors) {
    Text(
        text = stringResource(R.string.create_fridge_desc_placeholder),
        color = colors.inkSoft,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Written as a KeyboardActionScope extension so keyboard action lambdas can call it; the receiver
 * itself is unused.
 */
private fun KeyboardActionScope.clearFocusAction(focusManager: FocusManager) {
    focusManager.clearFocus()
}
