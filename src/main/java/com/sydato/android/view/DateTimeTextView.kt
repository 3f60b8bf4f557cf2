package com.sydato.android.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows a date relative to now, in its largest time unit.
 */
class DateTimeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    enum class TimeUnitEnum { MS, SEC, MIN, HOUR, DAY, WEEK, MONTH, YEAR }
}
