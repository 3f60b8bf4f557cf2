package com.sydato.ui.util

import android.graphics.Color

import androidx.annotation.ColorInt

import kotlin.math.roundToInt

object ColorUtil {
    /**
     * Scales the colour's alpha by factor, e.g. opaque black with 0.2 gives alpha 51.
     */
    @JvmStatic
    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int =
        Color.argb((Color.alpha(color) * factor).roundToInt(), Color.red(color), Color.green(color), Color.blue(color))

    /**
     * Moves each channel by amount of the full range: light colours get darker; dark colours get
     * lighter when lightenDark is set, else darker too.
     */
    @JvmStatic
    @ColorInt
    fun lightenOrDarkenColorByAmount(@ColorInt color: Int, amount: Float, lightenDark: Boolean): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val lighten = lightenDark && hsv[2] < 0.5f
        val shift = (255 * amount).roundToInt() * if (lighten) 1 else -1
        fun channel(c: Int) = (c + shift).coerceIn(0, 255)
        return Color.argb(Color.alpha(color), channel(Color.red(color)), channel(Color.green(color)), channel(Color.blue(color)))
    }
}
