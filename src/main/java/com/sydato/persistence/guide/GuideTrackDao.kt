/*
 * Holds tracks in memory; load returns the first with that id, or null.
 */
package com.sydato.persistence.guide

class GuideTrackDao {
    val tracks = ArrayList<GuideTrack>()

    fun load(id: Long): GuideTrack? = tracks.firstOrNull { it.id == id }
}
