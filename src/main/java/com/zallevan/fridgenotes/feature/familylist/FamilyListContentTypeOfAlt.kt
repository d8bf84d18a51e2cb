/*
 * Looks up the family at the given index in the held list and returns the content type computed
 * for it; out-of-range indices throw.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListContentTypeOfAlt(
    private val contentType: (Family) -> Any?,
    private val items: List<Family>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
