/*
 * Pairs an integer amount with the kind of time unit it counts.
 */
package com.sydato.android.model

import com.sydato.android.view.DateTimeTextView

class TimeUnit(val type: DateTimeTextView.TimeUnitEnum,
			   val value: Int)
