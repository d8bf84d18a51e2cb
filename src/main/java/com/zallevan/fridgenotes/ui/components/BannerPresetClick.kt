package com.zallevan.fridgenotes.ui.components

import com.zallevan.fridgenotes.core.ui.PresetItem

/**
 * Click handler bound to one preset, so it can be remembered and reused per item.
 */
internal class BannerPresetClick(
    private val onPresetSelected: (PresetItem) -> Unit,
    private val item: PresetItem,
) : () -> Unit {
    override fun invoke() {
        onPresetSelected(item)
    }

}
