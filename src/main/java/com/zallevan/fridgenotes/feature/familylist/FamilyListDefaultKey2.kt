/*
 * Private to this file; gives null back for every argument.
 */
package com.zallevan.fridgenotes.feature.familylist

private fun familyListDefaultKey(item: Any?): Nothing? {
    return null
}
