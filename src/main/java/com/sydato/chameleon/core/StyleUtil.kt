/*
 * Copies text size, text colour and background from a style resource onto a view made in code; the
 * text attributes apply only to TextViews.
 */
package com.sydato.chameleon.core

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.StyleRes

object StyleUtil {
    /**
     * The indices 0, 1 and 2 read below follow this array's order.
     */
    private val attrs = intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.background)

    /**
     * Applies a style's text size, text colour and background to a view made in code.
     */
    @JvmStatic
    fun setStyle(view: View, @StyleRes styleRes: Int) {
        val a = view.context.obtainStyledAttributes(styleRes, attrs)
        if (view is TextView) {
            if (a.hasValue(0)) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, view.textSize))
            a.getColorStateList(1)?.let { view.setTextColor(it) }
        }
        a.getDrawable(2)?.let { view.background = it }
        a.recycle()
    }
}
