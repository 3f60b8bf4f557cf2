package com.sydato.android.controller.urilauncher

import android.net.Uri

/**
 * A parsed gb://guide/<guideId>/<module> link; module is null for the bare guide link.
 */
class GuideUri(val guideId: Int, val module: String?) {
    companion object {
        /** Returns null when the link does not name a guide by number. */
        @JvmStatic
        fun parse(uriString: String): GuideUri? {
            val segments = Uri.parse(uriString).pathSegments
            val guideId = segments.firstOrNull()?.toIntOrNull() ?: return null
            return GuideUri(guideId, segments.getOrNull(1))
        }
    }
}
