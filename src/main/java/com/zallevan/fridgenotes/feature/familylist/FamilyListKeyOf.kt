/*
 * Turns a per-family key function into an index-based one over the held list; bad indices throw.
 */
package com.zallevan.fridgenotes.feature.familylist

import com.zallevan.fridgenotes.domain.model.Family

internal class FamilyListKeyOf(
    private val key: (Family) -> Any,
    private val items: List<Family>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }

}
