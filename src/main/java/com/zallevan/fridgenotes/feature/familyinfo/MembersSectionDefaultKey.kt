/*
 * Returns null for every item, whatever is passed in.
 */
package com.zallevan.fridgenotes.feature.familyinfo

internal fun membersSectionDefaultKey(item: Any?): Nothing? {
    return null
}
