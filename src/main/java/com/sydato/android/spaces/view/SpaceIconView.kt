package com.sydato.android.spaces.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.sydato.android.R
import com.sydato.models.Subspace

/**
 * A space's icon: the first letter of its name on a plain round badge.
 */
class SpaceIconView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.space_icon)
    }

    fun setSpace(space: Subspace) {
        text = space.name.take(1).uppercase()
    }
}
