/*
 * Draws a card with a thin keyline and a background color, taking both from the app colors at
 * creation and from the theme's card colors whenever applyTheme is called.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.card.MaterialCardView
import com.sydato.android.R
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil

class OutlinedCardView(context: Context, attrs: AttributeSet) : MaterialCardView(context, attrs), AppThemeThemeable {

    init {
        strokeColor = AppThemeUtil.getColor(context, R.color.card_keyline)
        // The 1 dp stroke width is converted to whole pixels and truncated; a density of 2.75
        // gives 2 px.
        strokeWidth = (1 * resources.displayMetrics.density).toInt()
        setCardBackgroundColor(AppThemeUtil.getColor(context, R.color.card_bgd))
    }

    override fun applyTheme(theme: AppTheme) {
        strokeColor = theme[ThemeColor.CARD_KEYLINE].toInt()
        setCardBackgroundColor(theme[ThemeColor.CARD_BGD].toInt())
    }

}
