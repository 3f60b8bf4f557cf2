package com.sydato.chameleon.core

import androidx.annotation.ColorInt

/**
 * The theming library's name for the app's colour helper; it hands on to com.sydato.ui.util.ColorUtil.
 */
object ColorUtil {
    @JvmStatic
    @ColorInt
    fun adjustAlpha(@ColorInt color: Int, factor: Float): Int = com.sydato.ui.util.ColorUtil.adjustAlpha(color, factor)
}
