/*
 * Holds the fixed set of bundled preset images (avatars, badges and banners), each tying an id to
 * a drawable resource and a canonical URL built from one shared base. allItems joins the three
 * lists in that order. A private lookup map is built from allItems once, when the object is first
 * used, so that findDrawableByUrl can turn several string forms of a preset reference into a local
 * drawable. isPresetUrl answers the looser question of whether a string looks like a preset
 * reference at all. Both functions treat null or blank input as not a preset.
 */
package com.zallevan.fridgenotes.core.ui

import com.zallevan.fridgenotes.R
import java.util.Locale

/**
 * Preset image catalog.
 * Centralized list of all offline preset assets, their drawable IDs,
 * and the stable canonical URL scheme they resolve from.
 */
object PresetCatalog {

    /**
     * Every canonicalUrl is this base, then a plural type folder, then the id with a .jpg
     * extension. Changing it changes only the canonical keys in the lookup map. The relative-path,
     * file-name and bare-id keys do not depend on it.
     */
    const val PRESET_BASE_URL = "https://media.example/media/presets/v1"

    // 1. Avatars
    val avatars = listOf(
        PresetItem("avatar_woman_brunette_1",   PresetType.AVATAR, PresetCategory.PEOPLE,   "Brunette Woman", "زن با موی قهوه‌ای", R.drawable.preset_avatar_woman_brunette_1,   "$PRESET_BASE_URL/avatars/avatar_woman_brunette_1.jpg"),
        PresetItem("avatar_woman_blonde_1",     PresetType.AVATAR, PresetCategory.PEOPLE,   "Blonde Woman",   "زن با موی بلوند",   R.drawable.preset_avatar_woman_blonde_1,     "$PRESET_BASE_URL/avatars/avatar_woman_blonde_1.jpg"),
        PresetItem("avatar_woman_curls_1",      PresetType.AVATAR, PresetCategory.PEOPLE,   "Curly Hair Woman","زن با موی فر",     R.drawable.preset_avatar_woman_curls_1,      "$PRESET_BASE_URL/avatars/avatar_woman_curls_1.jpg"),
        PresetItem("avatar_woman_hijab_1",      PresetType.AVATAR, PresetCategory.PEOPLE,   "Woman in Hijab", "زن با حجاب",        R.drawable.preset_avatar_woman_hijab_1,      "$PRESET_BASE_URL/avatars/avatar_woman_hijab_1.jpg"),
        PresetItem("avatar_man_brunette_1",     PresetType.AVATAR, PresetCategory.PEOPLE,   "Brunette Man",   "مرد با موی قهوه‌ای", R.drawable.preset_avatar_man_brunette_1,     "$PRESET_BASE_URL/avatars/avatar_man_brunette_1.jpg"),
        PresetItem("avatar_man_bald_1",         PresetType.AVATAR, PresetCategory.PEOPLE,   "Bald Man",       "مرد با ریش و عینک",  R.drawable.preset_avatar_man_bald_1,         "$PRESET_BASE_URL/avatars/avatar_man_bald_1.jpg"),
        PresetItem("avatar_chef_bear_1",        PresetType.AVATAR, PresetCategory.MASCOTS,  "Chef Bear",      "خرس سرآشپز",        R.drawable.preset_avatar_chef_bear_1,        "$PRESET_BASE_URL/avatars/avatar_chef_bear_1.jpg"),
        PresetItem("avatar_curious_cat_1",      PresetType.AVATAR, PresetCategory.MASCOTS,  "Curious Cat",    "گربه بازیگوش",      R.drawable.preset_avatar_curious_cat_1,      "$PRESET_BASE_URL/avatars/avatar_curious_cat_1.jpg"),
        PresetItem("avatar_woman_hijab_modern_1", PresetType.AVATAR, PresetCategory.PEOPLE,   "Modern Hijab",   "شال و عینک مدرن",   R.drawable.preset_avatar_woman_hijab_modern_1,"$PRESET_BASE_URL/avatars/avatar_woman_hijab_modern_1.jpg"),
        PresetItem("avatar_woman_hijab_sage_1", PresetType.AVATAR, PresetCategory.PEOPLE,   "Sage Hijab",     "حجاب زیتونی",       R.drawable.preset_avatar_woman_hijab_sage_1, "$PRESET_BASE_URL/avatars/avatar_woman_hijab_sage_1.jpg"),
        PresetItem("avatar_woman_chador_chic_1",PresetType.AVATAR, PresetCategory.PEOPLE,   "Chic Chador",    "چادر شیک و تیره",   R.drawable.preset_avatar_woman_chador_chic_1,"$PRESET_BASE_URL/avatars/avatar_woman_chador_chic_1.jpg"),
        PresetItem("avatar_man_iranian_1",      PresetType.AVATAR, PresetCategory.PEOPLE,   "Wavy Hair Man",  "مرد با موی موج‌دار",R.drawable.preset_avatar_man_iranian_1,      "$PRESET_BASE_URL/avatars/avatar_man_iranian_1.jpg"),
        PresetItem("avatar_grandmother_maman_1",PresetType.AVATAR, PresetCategory.PEOPLE,   "Beloved Mother", "مامان‌بزرگ مهربان",R.drawable.preset_avatar_grandmother_maman_1, "$PRESET_BASE_URL/avatars/avatar_grandmother_maman_1.jpg")
    )

    // 2. Badges
    val badges = listOf(
        // Spaces
        PresetItem("badge_home_cottage_1",      PresetType.BADGE,  PresetCategory.SPACES,   "Cozy Cottage",     "خانه گرم و صمیمی",  R.drawable.preset_badge_home_cottage_1,      "$PRESET_BASE_URL/badges/badge_home_cottage_1.jpg"),
        PresetItem("badge_dorm_campus_1",       PresetType.BADGE,  PresetCategory.SPACES,   "Campus Dorm",    "خوابگاه و دانشجویی", R.drawable.preset_badge_dorm_campus_1,       "$PRESET_BASE_URL/badges/badge_dorm_campus_1.jpg"),
        PresetItem("badge_apartment_studio_1",  PresetType.BADGE,  PresetCategory.SPACES,   "City Apartment",  "آپارتمان و هم‌خانه‌ها",R.drawable.preset_badge_apartment_studio_1, "$PRESET_BASE_URL/badges/badge_apartment_studio_1.jpg"),
        
        // Kitchen
        PresetItem("badge_coffee_break_1",      PresetType.BADGE,  PresetCategory.KITCHEN,  "Coffee Break",    "زنگ قهوه و اداره",   R.drawable.preset_badge_coffee_break_1,      "$PRESET_BASE_URL/badges/badge_coffee_break_1.jpg"),
        
        // Culture
        PresetItem("badge_iranian_tea_samovar_1",PresetType.BADGE, PresetCategory.CULTURE,  "Samovar & Tea",   "سماور و چای قندپهلو",R.drawable.preset_badge_iranian_tea_samovar_1,"$PRESET_BASE_URL/badges/badge_iranian_tea_samovar_1.jpg"),
        PresetItem("badge_pomegranate_garden_1", PresetType.BADGE, PresetCategory.CULTURE,  "Pomegranate & Mint","انار و پسته",         R.drawable.preset_badge_pomegranate_garden_1, "$PRESET_BASE_URL/badges/badge_pomegranate_garden_1.jpg")
    )

    // 3. Banners
    val banners = listOf(
        PresetItem("banner_morning_kitchen_1",  PresetType.BANNER, PresetCategory.KITCHEN,  "Sunday Morning Kitchen","صبحانه روز تعطیل", R.drawable.preset_banner_morning_kitchen_1,  "$PRESET_BASE_URL/banners/banner_morning_kitchen_1.jpg"),
        PresetItem("banner_roommates_couch_1",  PresetType.BANNER, PresetCategory.SPACES,   "Roommates' Living Room","نشیمن و پیتزا با هم‌خانه‌ها",R.drawable.preset_banner_roommates_couch_1,"$PRESET_BASE_URL/banners/banner_roommates_couch_1.jpg"),
        PresetItem("banner_pantry_shelves_1",   PresetType.BANNER, PresetCategory.KITCHEN,  "Rustic Pantry",         "قفسه‌های گنجه و ادویه", R.drawable.preset_banner_pantry_shelves_1,   "$PRESET_BASE_URL/banners/banner_pantry_shelves_1.jpg"),
        PresetItem("banner_persian_breakfast_1",PresetType.BANNER, PresetCategory.KITCHEN,  "Persian Breakfast",     "سفره صبحانه و سنگک", R.drawable.preset_banner_persian_breakfast_1,"$PRESET_BASE_URL/banners/banner_persian_breakfast_1.jpg"),
        PresetItem("banner_tehran_balcony_1",   PresetType.BANNER, PresetCategory.SPACES,   "Tehran Balcony",       "بالکن و گل شمعدانی", R.drawable.preset_banner_tehran_balcony_1,   "$PRESET_BASE_URL/banners/banner_tehran_balcony_1.jpg")
    )

    // Compiled index
    val allItems = avatars + badges + banners

    // Maps canonical URLs, relative preset paths, file names and bare ids to drawable resources
    private val urlToDrawableMap: Map<String, Int> = buildMap {
        // allItems must stay declared above this map, because object properties initialize in
        // declaration order and the loop would otherwise read a list that is not yet set.
        for (item in allItems) {
            put(item.canonicalUrl, item.drawableRes)
            // Each item gets four keys. For avatar_chef_bear_1 these are its canonical URL,
            // /presets/v1/avatars/avatar_chef_bear_1.jpg, avatar_chef_bear_1.jpg and
            // avatar_chef_bear_1, and all four map to the same drawable. Locale.ROOT keeps the
            // lowercasing independent of the device language.
            val typeSegment = item.type.name.lowercase(Locale.ROOT)
            // Adding "s" to the lowercased type name gives avatars, badges or banners. This
            // matches the folder segment used in the canonical URLs, so a URL with any host
            // resolves as long as its path keeps that layout.
            put("/presets/v1/${typeSegment}s/${item.id}.jpg", item.drawableRes)
            // Ids are unique across all three lists, so no key here overwrites another item's
            // entry.
            put("${item.id}.jpg", item.drawableRes)
            put(item.id, item.drawableRes)
        }
    }

    /**
     * Resolves any raw, legacy, or canonical preset URL to its corresponding local drawable resource id.
     */
    fun findDrawableByUrl(url: String?): Int? {
        // The blank check also smart-casts url to non-null for the steps below. If no key matches
        // exactly, the first item in allItems order whose id appears anywhere in the string wins,
        // so avatar_chef_bear_1.jpg?w=64 still resolves to the chef bear drawable.
        if (url.isNullOrBlank()) return null
        // 1. Direct match in the lookup map
        urlToDrawableMap[url]?.let { return it }
        
        // 2. Substring fallback matching (if raw string contains the asset identifier)
        return allItems.find { url.contains(it.id) }?.drawableRes
    }

    /**
     * Checks if a given URL/path points to a local preset asset.
     */
    fun isPresetUrl(url: String?): Boolean {
        // Null, empty or whitespace-only input is never treated as a preset.
        if (url.isNullOrBlank()) return false
        // The two path-fragment checks run first; the scan over every item id runs only when
        // neither fragment appears. A string can pass the path checks without matching any item,
        // so callers that need the image must still handle a null result from findDrawableByUrl.
        return url.contains("/media/presets/") || 
               url.contains("/presets/v1/") || 
               allItems.any { url.contains(it.id) }
    }
}
