package com.sydato.module_common

import android.content.Intent

/**
 * Names the guide a screen is for, carried in its intent.
 */
class GuideParams(val guideId: Int) {

    fun setAsExtras(intent: Intent) {
        intent.putExtra(GUIDE_ID_KEY, guideId)
    }

    companion object {
        const val GUIDE_ID_KEY = "guideId"

        @JvmStatic
        fun fromExtras(intent: Intent): GuideParams? =
            if (intent.hasExtra(GUIDE_ID_KEY)) GuideParams(intent.getIntExtra(GUIDE_ID_KEY, 0)) else null
    }
}
