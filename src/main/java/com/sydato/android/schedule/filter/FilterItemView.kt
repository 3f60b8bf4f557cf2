/*
 * Binds a GuideTrack to the filterCheck check box. The track's name becomes the label and its hex
 * colour tints the box; setChecked sets that same box.
 */
package com.sydato.android.schedule.filter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout

import com.sydato.android.R
import com.sydato.bindableadapter.Bindable
import com.sydato.persistence.guide.GuideTrack

/**
 * A track as a filter: its name beside a check box in the track's colour.
 */
class FilterItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), Bindable<GuideTrack> {

    override fun bindObject(item: GuideTrack) {
        val check = findViewById<CheckBox>(R.id.filterCheck)
        check.text = item.name
        // A missing or unparseable hexValue makes parseColor throw; runCatching swallows that and
        // leaves the tint unchanged.
        runCatching { Color.parseColor(item.hexValue) }.onSuccess { check.buttonTintList = ColorStateList.valueOf(it) }
    }

    fun setChecked(checked: Boolean) {
        findViewById<CheckBox>(R.id.filterCheck).isChecked = checked
    }
}
