/*
 * Shows a guide's name in search results; keylineMargin moves the guideKeyline view's start margin
 * between base_h_padding and zero.
 */
package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.bindableadapter.Bindable
import com.sydato.persistence.home.HomeGuide

/**
 * A guide in search results, over a keyline that is inset from the start unless keylineMargin is
 * false.
 */
class GuideSearchItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Bindable<HomeGuide> {

    /**
     * The initial true is stored without running the setter, so the layout's own margin stays
     * until the property is assigned, and assigning needs the guideKeyline child already inflated.
     */
    var keylineMargin: Boolean = true
        set(value) {
            field = value
            val keyline = findViewById<View>(R.id.guideKeyline)
            val params = keyline.layoutParams as MarginLayoutParams
            params.marginStart = if (value) resources.getDimensionPixelSize(R.dimen.base_h_padding) else 0
            keyline.layoutParams = params
        }

    override fun bindObject(item: HomeGuide) {
        findViewById<TextView>(R.id.guideName).text = item.name
    }
}
