/*
 * Converts dp to whole pixels by rounding DimensionUtil's float result to the nearest integer.
 */
package com.sydato.android.util

import android.content.Context

import com.sydato.util.DimensionUtil

import kotlin.math.roundToInt

object DisplayUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = DimensionUtil.dpToPx(context, dp.toFloat()).roundToInt()
}
