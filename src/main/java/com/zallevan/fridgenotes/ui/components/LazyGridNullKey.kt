package com.zallevan.fridgenotes.ui.components

// Default per-item key for the avatar grid: no explicit key.
object LazyGridNullKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no avatar cell gets an explicit key.
     */
    override fun invoke(item: Any?): Any? = null

}
