package com.zallevan.fridgenotes.ui.components

import com.zallevan.fridgenotes.core.ui.PresetItem

/**
 * Maps a grid index to the content type of the item at that index.
 */
class LazyGridItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<PresetItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}
