/*
 * Kind of preset; its lowercased name plus "s" names the URL folder.
 */
package com.zallevan.fridgenotes.core.ui

enum class PresetType {
    AVATAR,
    BADGE,
    BANNER
}
