/*
 * Builds a bindable list adapter over the given quick-info array, adding every item once at
 * construction, each bound through QuickInfoItemView.
 */
package com.sydato.android.app.activity.guide.details

import android.content.Context

import com.sydato.android.R
import com.sydato.android.model.QuickInfoItem
import com.sydato.bindableadapter.BindableAdapter

class QuickInfoAdapter(val context: Context, quickInfo: Array<QuickInfoItem>) : BindableAdapter<QuickInfoItem, QuickInfoItemView>(R.layout.structured_data_item_view) {

    init {
        addItems(quickInfo.asList())
    }
}
