/*
 * Private to this file; returns null for any input.
 */
package com.zallevan.fridgenotes.feature.familylist

private fun familyListDefaultKey(item: Any?): Nothing? {
    return null
}
