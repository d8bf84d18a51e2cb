package com.zallevan.fridgenotes.ui.components

import com.zallevan.fridgenotes.core.ui.PresetItem

// Maps a grid index to the key of the item at that index.
class LazyGridItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<PresetItem>,
) : (Int) -> Any? {
    /**
     * The index must be within items, or IndexOutOfBoundsException is thrown.
     */
    override fun invoke(index: Int): Any? = key(items[index])

}
