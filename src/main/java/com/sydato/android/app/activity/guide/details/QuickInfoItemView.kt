/*
 * Binds a QuickInfoItem into its layout by setting the title and detail text of two child
 * TextViews, so the inflated layout must contain quickInfoTitle and quickInfoDetail.
 */
package com.sydato.android.app.activity.guide.details

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.sydato.android.R
import com.sydato.android.model.QuickInfoItem
import com.sydato.bindableadapter.Bindable

class QuickInfoItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Bindable<QuickInfoItem> {
    override fun bindObject(item: QuickInfoItem) {
        findViewById<TextView>(R.id.quickInfoTitle).text = item.title
        findViewById<TextView>(R.id.quickInfoDetail).text = item.detail
    }
}
