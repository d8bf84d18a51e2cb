package com.zallevan.fridgenotes.feature.createfamily

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zallevan.fridgenotes.R
import com.zallevan.fridgenotes.ui.motion.bouncyClickable
import com.zallevan.fridgenotes.ui.theme.AppColors
import com.zallevan.fridgenotes.ui.theme.eyebrowStyle

// Cover-photo controls of the create-fridge card: a change-cover button and a
// remove-cover button, separated by a thin vertical divider.
@Composable
private fun ChangeCoverButtons(
    colors: AppColors,
    onChangeCover: () -> Unit,
    onRemoveCover: () -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The click modifier comes before padding, so the padded area is part of the tap target,
        // not just the icon and text.
        Row(
            modifier = Modifier
                .bouncyClickable(onClick = onChangeCover)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative icon; the text beside it already names the action, so a description would
            // be read twice.
            Icon(Icons.Default.PhotoCamera, null, Modifier.size(13.dp), colors.ink)
            Text(
                text = stringResource(R.string.create_fridge_change_cover),
                color = colors.ink,
                style = eyebrowStyle.copy(fontSize = 10.sp, fontWeight = FontWeight.Bold),
            )
        }
        // The divider has no click handler, so taps on it reach neither button.
        Box(
            Modifier
                .width(1.dp)
                .height(16.dp)
                .background(colors.cardboardLine)
        )
        // Same order as the change button: padding widens the tap target around the small 14dp
        // icon.
        Box(
            modifier = Modifier
                .bouncyClickable(onClick = onRemoveCover)
                .padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The close icon is the button's only content, so this description is what screen
            // readers announce for removing the cover.
            Icon(
                Icons.Default.Close,
                contentDescription = stringResource(R.string.create_fridge_remove_cover),
                modifier = Modifier.size(14.dp),
                tint = colors.berry,
            )
        }
    }
}

// Label shown when the card has no cover photo yet.
@Composable
private fun AddCoverButton(colors: AppColors) {
    // No click handler is attached here; this row only draws the label.
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.AddPhotoAlternate, null, Modifier.size(15.dp), colors.sageDark)
        Text(
            text = stringResource(R.string.create_fridge_add_cover),
            color = colors.ink,
            style = eyebrowStyle.copy(fontSize = 11.sp, fontWeight = FontWeight.Bold),
        )
    }
}
