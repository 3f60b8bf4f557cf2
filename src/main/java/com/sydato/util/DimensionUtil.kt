/*
 * Converts dp to px by display density, e.g. 8dp at xhdpi gives 16.
 */
package com.sydato.util

import android.content.Context

object DimensionUtil {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
