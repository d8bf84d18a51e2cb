package com.zallevan.fridgenotes.core.ui

/**
 * Identifies which image slot the user is currently picking for.
 */
enum class PhotoPickerTarget {
    /**
     * Adding a slot makes any exhaustive when over this enum fail to compile until the new slot is
     * handled.
     */
    USER_AVATAR,    // the user's profile picture
    FAMILY_BADGE,   // the family avatar
    FAMILY_BANNER   // the family banner
}
