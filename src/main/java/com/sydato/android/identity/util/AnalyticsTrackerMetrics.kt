/*
 * Reports each successful connection request through AnalyticsTrackerUtil as a ConnectionRequested
 * event carrying guide_id and identity_id properties, which that util writes to the log.
 */
package com.sydato.android.identity.util

import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder

class AnalyticsTrackerMetrics : ConnectionCardPresenter.Metrics {
    override fun connectionRequested(guideId: Long, identityId: Int) {
        AnalyticsTrackerUtil.trackEvent(
            TrackerEventBuilder()
                .setEvent("ConnectionRequested")
                .addProperty("guide_id", guideId)
                .addProperty("identity_id", identityId)
                .build()
        )
    }
}
