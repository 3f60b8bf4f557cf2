/*
 * Picks the coarsest time unit in which a date differs from the current time, for a
 * DateTimeTextView.
 */
package com.sydato.android.feed

import com.sydato.android.model.TimeUnit
import com.sydato.android.view.DateTimeTextView

import java.util.Date

import org.joda.time.Period

class DateTimeTextViewPresenter(val view: DateTimeTextView) {

    fun getLargestTimeUnit(date: Date): DateTimeTextView.TimeUnitEnum {
        // Period runs from now to the date, so past dates give negative fields. Only non-zero is
        // tested, so the sign does not matter.
        val period = Period(Date().time, date.time)
        val units = arrayOf(
            TimeUnit(DateTimeTextView.TimeUnitEnum.MS, period.millis),
            TimeUnit(DateTimeTextView.TimeUnitEnum.SEC, period.seconds),
            TimeUnit(DateTimeTextView.TimeUnitEnum.MIN, period.minutes),
            TimeUnit(DateTimeTextView.TimeUnitEnum.HOUR, period.hours),
            TimeUnit(DateTimeTextView.TimeUnitEnum.DAY, period.days),
            TimeUnit(DateTimeTextView.TimeUnitEnum.WEEK, period.weeks),
            TimeUnit(DateTimeTextView.TimeUnitEnum.MONTH, period.months),
            TimeUnit(DateTimeTextView.TimeUnitEnum.YEAR, period.years)
        )

        // Units are ordered smallest to largest, so the last non-zero one wins
        var largestTimeUnit = units[0]
        // Example: 90 minutes ago splits into hours -1 and minutes -30, so HOUR wins. If every
        // field is zero, the default MS is kept.
        for (i in units.indices) {
            if (units[i].value != 0) {
                largestTimeUnit = units[i]
            }
        }
        return largestTimeUnit.type
    }

}
