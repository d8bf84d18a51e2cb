/*
 * Supplies a content-type function that returns null for every item, so all items share one type.
 */
package com.zallevan.fridgenotes.feature.familydetail

import com.zallevan.fridgenotes.domain.model.Item

internal val ActiveItemsContentType: (Item) -> Nothing? = { null }
