/*
 * Names the colours an AppTheme maps to values, one key each.
 */
package com.sydato.models

enum class ThemeColor {
    APP_BGD_ICON_PRIMARY,
    CARD_BGD,
    CARD_KEYLINE,
    DRAWER_BGD
}
