/*
 * Maps a list index to the content type of the family at that position in the held list; an index
 * outside the list throws.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListContentTypeOf(
    private val contentType: (Family) -> Any?,
    private val items: List<Family>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
