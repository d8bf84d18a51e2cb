package com.zallevan.fridgenotes.ui.components

/**
 * Maps a list index to the content type of the item at that index.
 */
class LazyItemTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])

}
