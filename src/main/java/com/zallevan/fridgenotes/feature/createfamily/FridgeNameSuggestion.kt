package com.zallevan.fridgenotes.feature.createfamily

import androidx.annotation.StringRes

/**
 * A suggested fridge name paired with a magnet colour.
 */
internal data class FridgeNameSuggestion(
    @param:StringRes val labelResId: Int,
    val colorKey: String,
)
