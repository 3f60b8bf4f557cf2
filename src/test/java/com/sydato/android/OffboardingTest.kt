/*
 * Tests the offboarding flow, where a server answer sends users on to another app. Each test
 * writes the server's offboarding URL and calls checkOffboarding on the application. The answer is
 * remembered in the "offboarding" preferences, and the application starts the offboarding screen.
 * That screen then stores a deferred guide download and opens either the store page or the other
 * app, depending on whether any app handles its scheme.
 */
package com.sydato.android

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView

import com.sydato.android.offboarding.OffboardingActivity
import com.sydato.android.util.GlobalsUtil
import com.sydato.persistence.home.HomeGuide

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowResolveInfo

@RunWith(RobolectricTestRunner::class)
class OffboardingTest {
    private val url = "gb://space/acme"
    /**
     * The preferences where checkOffboarding keeps the last URL the server sent.
     */
    private val stored = app.getSharedPreferences("offboarding", Context.MODE_PRIVATE)
    /**
     * The application's shadow exposes the intents that checkOffboarding starts from the
     * application context.
     */
    private val started = shadowOf(app as Application)

    /**
     * The block edits the server data before checkOffboarding runs, so the check sees the URL
     * given here.
     */
    private fun start(gbUrl: String) = startServer { getAsJsonObject("offboarding").addProperty("gbUrl", gbUrl) }
        .also { (app as SydatoApplication).checkOffboarding() }

    @Test
    fun appStartOpensScreen() {
        val server = start(url)
        // The test waits until the answer is stored, so the intent is read only after it has been
        // started.
        awaitMain { stored.getString("offboardingUrl", null) == url }
        val intent = started.nextStartedActivity
        assertEquals(url, intent.getStringExtra(OffboardingActivity.URL_KEY))
        server.stop()

        // The last opened guide is named in the pending-download text and is stored for download
        // after the move.
        GlobalsUtil.LAST_OPENED_GUIDE = HomeGuide(1, "Fair")
        val a = buildActivity(OffboardingActivity::class.java, intent).setup().get()
        assertEquals("Fair will be ready in the new app.", a.findViewById<TextView>(R.id.pendingDownload).text)
        val button = a.findViewById<TextView>(R.id.offboardingButton)
        button.performClick()
        // The guide id and space uid are stored as strings. The space uid comes from the path of
        // the gb link.
        assertEquals(mapOf("guideId" to "1", "spaceUid" to "acme"), a.getSharedPreferences(OffboardingActivity.DEFERRED_DOWNLOAD, 0).all)
        // With no app for the guidebook scheme, the button opens the store listing.
        assertEquals("market://details?id=com.sydato.android", shadowOf(a).nextStartedActivity.dataString)
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("guidebook://")),
            ShadowResolveInfo.newResolveInfo("", "other", "Main"))
        button.performClick()
        assertEquals("guidebook://space/acme/guide/1/", shadowOf(a).nextStartedActivity.dataString)
        GlobalsUtil.LAST_OPENED_GUIDE = null
    }

    @Test
    fun emptyAnswerClearsAndCloses() {
        // A URL that is already stored, followed by an empty answer, must remove the key and close
        // the screen.
        stored.edit().putString("offboardingUrl", url).commit()
        val server = start("")
        val a = buildActivity(OffboardingActivity::class.java, started.nextStartedActivity).setup().get()
        awaitMain { a.isFinishing }
        assertFalse(stored.contains("offboardingUrl"))
        server.stop()
    }
}
