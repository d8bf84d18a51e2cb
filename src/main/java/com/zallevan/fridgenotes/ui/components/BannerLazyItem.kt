package com.zallevan.fridgenotes.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zallevan.fridgenotes.core.ui.PresetItem

// Item content of the banner presets list: one BannerPresetTile per preset.
class BannerLazyItem(
    private val items: List<PresetItem>,
    private val currentUrl: String?,
    private val isPersian: Boolean,
    private val onPresetSelected: (PresetItem) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Mark which parameters changed since the last composition.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Bits 0x30 carry the index state. Ask the composer only when the caller left them unset.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // A masked value of 146 (0x80|0x10|0x02) means scope and index are unchanged and bit 0 is
        // clear, so the body may be skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            val item = items[index]
            composer.startReplaceGroup(-1963511296)
            sourceInformation(composer,
                "CN(item)*367@13858L26,363@13612L290:PhotoPickerBottomSheet.kt#82nsza")
            // A preset is selected on an exact canonical URL match, or when the current URL
            // contains its id. A null URL never selects anything.
            val isSelected = currentUrl != null &&
                    (currentUrl == item.canonicalUrl || currentUrl.contains(item.id))
            sourceInformationMarkerStart(composer, 1183594523,
                "CC(remember):PhotoPickerBottomSheet.kt#9igjgp")
            // Build a new handler only when the callback or item changed, so the tile otherwise
            // receives the same instance.
            val invalid = composer.changed(onPresetSelected) or composer.changed(item)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = BannerPresetClick(onPresetSelected, item)
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
            BannerPresetTile(
                item = item,
                isSelected = isSelected,
                isPersian = isPersian,
                onClick = onClick,
                composer = composer,
                changed = 0,
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Nothing changed, so the previous content of this group is kept.
        composer.skipToGroupEnd()
    }

}
