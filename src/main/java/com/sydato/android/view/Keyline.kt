/*
 * A plain view whose background is the themed card_keyline colour, set once when built; its size
 * comes from its layout.
 */
package com.sydato.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil

/**
 * A one-line divider between rows.
 */
class Keyline(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    init {
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.card_keyline))
    }
}
