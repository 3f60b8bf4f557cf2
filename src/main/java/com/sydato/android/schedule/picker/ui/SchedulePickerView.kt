package com.sydato.android.schedule.picker.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.sydato.android.R
import com.sydato.android.schedule.DaySelectedEvent
import com.sydato.android.util.DisplayUtil

import de.greenrobot.event.EventBus

import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate

/**
 * A day picker, one row a week. Its height moves between the selected day's week and the whole
 * range; a picked day is posted as DaySelectedEvent.
 */
class SchedulePickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val rowHeight = DisplayUtil.dpToPx(context, 48)
    private var rows = 1
    private var selectedRow = 0
    private var pickerHeight = rowHeight

    val collapsed: Boolean
        get() = pickerHeight <= rowHeight

    val swipable: Boolean
        get() = rows > 1

    /** The week rows, in a NestedScrollView: dragging them moves the picker (ScheduleBehavior). */
    private val weeks = LinearLayout(context).apply { orientation = VERTICAL }

    init {
        orientation = VERTICAL
        addView(NestedScrollView(context).apply { addView(weeks) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Shows the weeks from first to last, with selected marked, collapsed to its week.
     */
    fun setDays(first: LocalDate, last: LocalDate, selected: LocalDate) {
        weeks.removeAllViews()
        var weekStart = first.withDayOfWeek(DateTimeConstants.MONDAY)
        rows = 0
        while (!weekStart.isAfter(last)) {
            val row = LinearLayout(context)
            for (i in 0 until 7) row.addView(dayView(weekStart.plusDays(i), selected), LayoutParams(0, rowHeight, 1f))
            if (!selected.isBefore(weekStart) && selected.isBefore(weekStart.plusWeeks(1))) selectedRow = rows
            weeks.addView(row)
            rows++
            weekStart = weekStart.plusWeeks(1)
        }
        setPickerHeight(rowHeight)
    }

    private fun dayView(day: LocalDate, selected: LocalDate) = TextView(context).apply {
        text = day.dayOfMonth.toString()
        gravity = Gravity.CENTER
        isSelected = day == selected
        if (isSelected) setBackgroundResource(R.color.card_keyline)
        setOnClickListener { EventBus.getDefault().post(DaySelectedEvent(day)) }
    }

    /** Moves the picker with a drag of dy: up collapses it, down expands it. */
    fun scroll(dy: Int) = setPickerHeight(pickerHeight - dy)

    /** Settles at whichever end is nearer. */
    fun snapPicker() {
        val expanded = rowHeight * rows
        setPickerHeight(if (pickerHeight - rowHeight < expanded - pickerHeight) rowHeight else expanded)
    }

    /** Finishes the move in the fling's direction: positive expands, negative collapses. */
    fun flingPicker(velocityY: Float) = setPickerHeight(if (velocityY > 0) rowHeight * rows else rowHeight)

    private fun setPickerHeight(height: Int) {
        val expanded = rowHeight * rows
        pickerHeight = height.coerceIn(rowHeight, expanded)
        // The selected week stays in sight: fully collapsed, it is the row shown.
        val hidden = if (expanded == rowHeight) 0 else selectedRow * rowHeight * (expanded - pickerHeight) / (expanded - rowHeight)
        weeks.scrollTo(0, hidden)
        layoutParams = (layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, 0)).apply { this.height = pickerHeight }
    }
}
