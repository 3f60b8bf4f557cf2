/*
 * Provides a bottom navigation bar that animates between a translucent look (adjusted-alpha black
 * background, white selected items) and an opaque themed look whenever isTranslucent is set. Each
 * change starts a 300 ms animation from the last colors actually applied to the colors of the
 * target look. The background and the selected color animate together, and the alpha factor for
 * unselected items is interpolated alongside them.
 */
package com.sydato.android.identity.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil

class IdentityBottomNavigationView constructor(context: Context, attrs: AttributeSet)
    : BottomNavigationView(context, attrs) {

    private val bgdTranslucent: Int = ColorUtil.adjustAlpha(Color.BLACK, 0.2f)
    private val bgdOpaque: Int = AppThemeUtil.getColor(context, R.color.footer_bgd)
    private val iconSelectedTranslucent: Int = Color.WHITE
    private val iconSelectedOpaque: Int = AppThemeUtil.getColor(context, R.color.footer_icon_primary)
    /**
     * These factors are passed to ColorUtil.adjustAlpha to derive the unchecked item color from
     * the selected color.
     */
    private val secondaryFactorTranslucent: Float = 0.7f
    private val secondaryFactorOpaque: Float = 0.5f


    private var _isTranslucent: Boolean = false
    var isTranslucent: Boolean
        get() = _isTranslucent
        set(value) {
            _isTranslucent = value
            refreshTranslucency()
        }

    private var animatorSet: AnimatorSet? = null
    /**
     * These initializers run while _isTranslucent is still false, so they start at the opaque
     * values; afterwards they hold whatever the animation last applied.
     */
    private var secondaryFactor = if (isTranslucent) secondaryFactorTranslucent else secondaryFactorOpaque
    private var _backgroundColor = if (isTranslucent) bgdTranslucent else bgdOpaque
    private var _primaryColor = if (isTranslucent) iconSelectedTranslucent else iconSelectedOpaque

    init {
        inflateMenu(R.menu.identity_scanner)
        // Property initializers have already run, so this first refresh animates from the opaque
        // colors to the opaque colors.
        refreshTranslucency()
    }

    private fun refreshTranslucency() {
        if (isTranslucent) {
            setColors(bgdTranslucent, iconSelectedTranslucent, true)
        } else {
            setColors(bgdOpaque, iconSelectedOpaque, false)
        }
    }

    private fun setColors(@ColorInt background: Int, @ColorInt selected: Int, translucent: Boolean) {
        // Cancelling avoids two animations writing colors at once; because the update listeners
        // store every value they apply, the new animation starts from wherever the cancelled one
        // stopped.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()

        val colorChangeBackground = ObjectAnimator.ofArgb(_backgroundColor, background).apply {
            addUpdateListener {
                setBackgroundColor(it.animatedValue as Int)
            }
        }

        // The start factor is captured now, so going from opaque to translucent moves it from 0.5
        // to 0.7, passing 0.6 at the halfway fraction.
        val from = secondaryFactor
        val to = if (translucent) secondaryFactorTranslucent else secondaryFactorOpaque
        val colorChange = ObjectAnimator.ofArgb(_primaryColor, selected).apply {
            addUpdateListener {
                setButtonColors(it.animatedValue as Int, from + (to - from) * it.animatedFraction)
            }
        }

        animatorSet?.playTogether(colorChangeBackground, colorChange)
        animatorSet?.duration = 300
        animatorSet?.interpolator = AccelerateDecelerateInterpolator()
        animatorSet?.start()
    }

    /**
     * Recording the color here also covers calls from outside this class, so the next animation
     * starts from the background actually shown.
     */
    override fun setBackgroundColor(color: Int) {
        _backgroundColor = color
        super.setBackgroundColor(color)
    }

    private fun setButtonColors(@ColorInt selected: Int, secondaryFactor: Float) {
        _primaryColor = selected
        this.secondaryFactor = secondaryFactor
        // The first matching state wins: checked items get the selected color, and all other items
        // get the alpha-adjusted color.
        val states = Array(2, { i -> IntArray(1, { if (i == 0) android.R.attr.state_checked else -android.R.attr.state_checked }) })
        val colors = IntArray(2, { i -> if (i == 0) selected else ColorUtil.adjustAlpha(selected, secondaryFactor) })
        val colorStateList = ColorStateList(states, colors)

        itemTextColor = colorStateList
        itemIconTintList = colorStateList
    }
}
