package com.sydato.persistence

import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guide.GuideTrackDao

/**
 * The stores of each guide's downloaded data, opened by guide id. A guide's data arrives with its
 * download, which this part of the program does not hold, so the stores are kept in memory.
 */
object Persistence {
    @JvmField
    val SPONSOR_PERSISTENCE = GuideStores { SponsorStore() }

    @JvmField
    val GUIDE_SESSION = GuideStores { GuideSession() }

    class GuideStores<T>(private val open: () -> T) {
        private val stores = HashMap<Long, T>()

        fun get(guideId: Long): T = stores.getOrPut(guideId, open)
    }

    class SponsorStore {
        val sponsorNames = ArrayList<String>()

        fun size(guideId: Long): Int = sponsorNames.size
    }

    class GuideSession {
        val guideTrackDao = GuideTrackDao()
        val events = ArrayList<GuideEvent>()
    }
}
