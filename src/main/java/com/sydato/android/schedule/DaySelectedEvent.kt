/*
 * Event that carries the LocalDate of a day chosen by the user.
 */
package com.sydato.android.schedule

import com.sydato.util.eventbus.Event

import org.joda.time.LocalDate

class DaySelectedEvent(val day: LocalDate): Event()
