/*
 * Theme choice: follow the system setting, or force light or dark.
 */
package com.zallevan.fridgenotes.core.settings

enum class ThemeMode {
    SYSTEM, LIGHT, DARK
}
