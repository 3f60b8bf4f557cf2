package com.sydato.module_common;

import com.sydato.ui.theme.AppTheme;

/**
 * Holds the theme of the guide on screen; null until a guide sets one.
 */
public class ThemeManager {
    public static AppTheme THEME;
}
