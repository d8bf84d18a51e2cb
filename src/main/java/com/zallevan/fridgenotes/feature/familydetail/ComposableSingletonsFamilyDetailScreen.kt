package com.zallevan.fridgenotes.feature.familydetail

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R

/**
 * Stateless composable lambdas shared by the family detail screen.
 */
internal object ComposableSingletonsFamilyDetailScreen {
    // Trailing spacer at the end of the item list.
    val listFooterSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    // Info icon shown on the family info button.
    val familyInfoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = stringResource(id = R.string.family_info_title),
            modifier = Modifier.size(18.dp),
            tint = Color.White,
        )
    }
}
