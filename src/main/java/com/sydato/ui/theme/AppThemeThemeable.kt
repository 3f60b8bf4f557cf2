package com.sydato.ui.theme

/**
 * A view that takes its colours from the current AppTheme.
 */
interface AppThemeThemeable {
    fun applyTheme(theme: AppTheme)
}
