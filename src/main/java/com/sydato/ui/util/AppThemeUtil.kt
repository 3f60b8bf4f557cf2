/*
 * Resolves a colour resource id to an ARGB int through ContextCompat for the given context.
 */
package com.sydato.ui.util

import android.content.Context

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object AppThemeUtil {
    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
