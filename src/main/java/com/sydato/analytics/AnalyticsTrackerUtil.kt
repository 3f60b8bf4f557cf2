package com.sydato.analytics

import android.util.Log

/**
 * Stand-in for the analytics service, which is not rebuilt here: each tracked event is written to
 * the log under the tag "Analytics".
 */
object AnalyticsTrackerUtil {
    const val TAG = "Analytics"

    @JvmStatic
    fun trackEvent(event: TrackerEvent) {
        Log.i(TAG, event.toString())
    }
}
