/*
 * Covers the content with a backdrop that takes the theme's card background colour, centres an
 * indeterminate spinner on it and can fade in when shown.
 */
package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable

/**
 * A spinner centred over a backdrop that covers the content while it loads.
 */
class ComponentProgressIndeterminateOverlay(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), AppThemeThemeable {

    private var animateVisibilityChanges = true

    init {
        // Being clickable, the overlay takes the touches so the views beneath it do not get them.
        isClickable = true
        addView(ProgressBar(context).apply { isIndeterminate = true }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setAnimateVisibilityChanges(animate: Boolean) {
        animateVisibilityChanges = animate
    }

    fun show() {
        visibility = VISIBLE
        if (animateVisibilityChanges) {
            // Starting at alpha 0 makes the fade run from 0 to 1; without animation the alpha is
            // left as it was.
            alpha = 0f
            animate().alpha(1f)
        }
    }

    override fun applyTheme(theme: AppTheme) {
        // The theme returns colours as a Number, and toInt gives the ARGB int that
        // setBackgroundColor takes.
        setBackgroundColor(theme[ThemeColor.CARD_BGD].toInt())
    }
}
