/*
 * Returns the key of the family at the given position in the held list; invalid positions throw.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListKeyOfAlt(
    private val key: (Family) -> Any,
    private val items: List<Family>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
