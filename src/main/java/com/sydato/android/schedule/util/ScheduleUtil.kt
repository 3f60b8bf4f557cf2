package com.sydato.android.schedule.util

import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guide.GuideTrack
import com.sydato.persistence.guide.GuideTrackDao

object ScheduleUtil {
    /**
     * The session's tracks that have a colour, in the session's order.
     */
    @JvmStatic
    fun getColoredTracks(session: GuideEvent, guideTrackDao: GuideTrackDao): List<GuideTrack> =
        session.trackIds.mapNotNull { guideTrackDao.load(it) }.filter { !it.hexValue.isNullOrEmpty() }
}
