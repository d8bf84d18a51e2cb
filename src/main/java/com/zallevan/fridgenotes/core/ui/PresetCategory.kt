/*
 * Categories for grouping presets, each with English and Persian display labels.
 */
package com.zallevan.fridgenotes.core.ui

enum class PresetCategory(
    val labelEn: String,
    val labelFa: String
) {
    /**
     * No catalog item uses ALL.
     */
    ALL("All", "همه"),
    PEOPLE("People", "افراد"),
    MASCOTS("Mascots", "نمادها"),
    SPACES("Spaces", "مکان‌ها"),
    KITCHEN("Kitchen", "آشپزخانه"),
    CULTURE("Culture", "فرهنگ")
}
