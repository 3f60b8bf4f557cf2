/*
 * A centred vertical column with a fixed unknown-error text above a refresh button. The button is
 * public so its owner can attach the retry action, since this view sets no click handler.
 */
package com.sydato.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.ui.component.ComponentButton

/**
 * An error message with a button that tries again.
 */
class SpaceAwareEmptyState(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val button = ComponentButton(context).apply { setText(R.string.REFRESH) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(TextView(context).apply { setText(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN) })
        addView(button)
    }
}
