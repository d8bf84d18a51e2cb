package com.zallevan.fridgenotes.ui.components

// Default per-item key for the banner list: no explicit key.
object LazyNullKey : (Any?) -> Any? {
    /**
     * Returns null for every item, so no banner gets an explicit key.
     */
    override fun invoke(item: Any?): Any? = null
}
