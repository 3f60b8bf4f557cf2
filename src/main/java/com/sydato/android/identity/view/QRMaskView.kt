/*
 * Draws a square panel with rounded corners. Its background is the card background color passed
 * through processColor, taken first from the app colors and later from the theme in applyTheme.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.annotation.ColorInt

import com.sydato.android.R
import com.sydato.models.ThemeColor
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

class QRMaskView(context: Context, attrs: AttributeSet): View(context, attrs), AppThemeThemeable {
    /**
     * The 4 dp radius is converted to pixels once; at density 3 it is 12 px.
     */
    private val cornerRadius = 4f*resources.displayMetrics.density

    init {
        outlineProvider = object: ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0,0,view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
        setBackgroundColor(processColor(AppThemeUtil.getColor(context, R.color.card_bgd)))
    }

    @ColorInt
    private fun processColor(@ColorInt color:Int): Int {
        // Both the initial color and the themed color go through this call with the same 0.04
        // amount, so they stay consistent.
        return ColorUtil.lightenOrDarkenColorByAmount(color, 0.04f, true)
    }

    override fun applyTheme(theme: AppTheme) {
        setBackgroundColor(processColor(theme[ThemeColor.CARD_BGD].toInt()))
    }

    // Keeps the view square by using the width for both dimensions
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec is ignored, so with an exact width of 300 px the view measures 300 by
        // 300, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
