package com.sydato.ui.theme

/**
 * Marks a view, with its children, that the theme pass leaves alone.
 */
interface NotAppThemeThemeable
