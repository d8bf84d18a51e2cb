/*
 * One bundled preset image: id, kind, category, bilingual labels, drawable resource and canonical
 * URL.
 */
package com.zallevan.fridgenotes.core.ui

data class PresetItem(
    val id: String,
    val type: PresetType,
    val category: PresetCategory,
    val labelEn: String,
    val labelFa: String,
    val drawableRes: Int,
    val canonicalUrl: String
) {
    fun localizedLabel(isPersian: Boolean): String = if (isPersian) labelFa else labelEn
}
