/*
 * Event that carries the date range shown after a month-picker swipe.
 */
package com.sydato.android.schedule

import com.sydato.android.schedule.picker.util.LocalDateRange
import com.sydato.util.eventbus.Event

class MonthPickerSwipedEvent(val newRange: LocalDateRange): Event()
