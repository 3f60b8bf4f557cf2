/*
 * Turns a click into a deep link for a space and, when a guide is known, that guide. If the
 * provider reports the guidebook app as installed, the guidebook URL is launched directly.
 * Otherwise a deferred download is queued and the market listing is opened, with the guidebook URL
 * passed along. Construction already calls the listener when a guide is given.
 */
package com.sydato.android.offboarding

import com.sydato.persistence.home.HomeGuide

class OffboardingPresenter(val lastOpenedGuide: HomeGuide?,
                           val spaceUid: String,
                           val guidebookInstalledProvider: GuidebookInstalledProvider,
                           val listener: Listener) {

    init {
        lastOpenedGuide?.let {
            listener.showPendingDownload(it)
        }
    }

    fun onClick() {
        if (guidebookInstalledProvider.isGuidebookInstalled()) {
            listener.launchDeepLink(makeGbUrl(), makeGbUrl())
        } else {
            lastOpenedGuide?.let {
                // The guide id is sent as text, or null when no guide is known; the space uid is
                // sent in both cases.
                listener.enqueueDeferredDownload(lastOpenedGuide.id.toString(), spaceUid)
            } ?: listener.enqueueDeferredDownload(null, spaceUid)

            listener.launchDeepLink(makeMarketUri(), makeGbUrl())
        }
    }

    private fun makeGbUrl(): String {
        return lastOpenedGuide?.let {
            "guidebook://space/$spaceUid/guide/${it.id}/"
        } ?: "guidebook://space/$spaceUid/"
    }

    private fun makeMarketUri() = "market://details?id=com.sydato.android"

    interface GuidebookInstalledProvider {
        fun isGuidebookInstalled(): Boolean
    }

    interface Listener {
        fun showPendingDownload(guide: HomeGuide)
        fun enqueueDeferredDownload(guideId: String?, spaceUid: String)
        fun launchDeepLink(uri: String, gbUri: String)
    }
}
