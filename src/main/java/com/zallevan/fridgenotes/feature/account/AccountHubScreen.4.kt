package com.zallevan.fridgenotes.feature.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.feature.settings.SettingsIntent
import com.zallevan.fridgenotes.feature.settings.SettingsState
import com.zallevan.fridgenotes.ui.theme.AppColors

@Composable
private fun NotificationsSettingRow(state: SettingsState, onIntent: (SettingsIntent) -> Unit, colors: AppColors) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Weight 1f gives the text whatever width the switch leaves, so a long subtitle wraps
        // instead of pushing the switch off the row. The end padding keeps a 12dp gap.
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(
                stringResource(R.string.settings_notifications_title),
                color = colors.ink,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                stringResource(R.string.settings_notifications_subtitle),
                color = colors.inkSoft,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The switch keeps no state of its own: it shows state.notificationsEnabled and reports
        // taps as a ToggleNotifications intent, so it flips only once the state changes. The thumb
        // is paper in both positions, so only the track color shows on or off.
        Switch(
            checked = state.notificationsEnabled,
            onCheckedChange = { enabled ->
                onIntent(SettingsIntent.ToggleNotifications(enabled))
            },
            colors = SwitchDefaults.colors(
                checkedTrackColor = colors.sage,
                checkedThumbColor = colors.paper,
                uncheckedTrackColor = colors.cardboardLine,
                uncheckedThumbColor = colors.paper,
            ),
        )
    }
}

@Composable
private fun AppIdentityBlock(colors: AppColors) {
    Column(Modifier.padding(horizontal = 4.dp, vertical = 2.dp)) {
        Text(
            stringResource(R.string.app_name),
            color = colors.ink,
            style = MaterialTheme.typography.displaySmall,
        )
        Spacer(Modifier.height(2.dp))
        // The version text comes from a string resource.
        Text(
            stringResource(R.string.settings_version_label),
            color = colors.inkSoft,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(R.string.settings_tagline),
            color = colors.inkSoft,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
