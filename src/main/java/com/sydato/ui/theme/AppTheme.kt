package com.sydato.ui.theme

import com.sydato.models.ThemeColor

/**
 * A guide's colours, one for each ThemeColor.
 */
class AppTheme(private val colors: Map<ThemeColor, Int>) {
    operator fun get(color: ThemeColor): Number = colors.getValue(color)
}
