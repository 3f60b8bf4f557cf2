/*
 * Checks that custom-scheme links given to UriLauncher reach the expected screen with the expected
 * extras. Each test launches a link from a bare Activity and reads the started intent back through
 * the Robolectric shadow. Screens that fetch data first are then built from that intent against a
 * server from startServer, and the test awaits their result. The global user and guide are reset
 * after each test so that no test sees another's sign-in.
 */
package com.sydato.android

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import com.sydato.android.app.activity.registration.SignUpForkActivity
import com.sydato.android.controller.urilauncher.ProfileUriLauncher
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.privacy.PrivacyCenterActivity
import com.sydato.android.spaces.FetchSpaceActivity
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.User
import com.sydato.module_common.GuideParams
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.util.router.UriLauncher

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * CURRENT_USER and LAST_OPENED_GUIDE are globals that outlive the test instance, so a user set
     * in one test would change where another test's links go.
     */
    @After
    fun reset() {
        GlobalsUtil.CURRENT_USER = null
        GlobalsUtil.LAST_OPENED_GUIDE = null
    }

    /**
     * JUnit creates a new instance for each test, so each test gets its own host activity and its
     * own queue of started intents.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns the intent the launcher started, taken from the host's queue, or null if the link
     * started nothing.
     */
    private fun launch(uri: String): Intent {
        UriLauncher.launch(uri, activity)
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Fails with a NullPointerException on an intent that has no explicit component.
     */
    private fun Intent.screen() = component!!.className

    /**
     * Builds the target screen from the intent the link produced, so that screen runs on the real
     * link extras.
     */
    private fun <T : Activity> open(screen: Class<T>, uri: String) = Robolectric.buildActivity(screen, launch(uri)).setup()

    @Test
    fun privacySettings() {
        val privacy = PrivacyCenterActivity::class.java.name
        // Signed in, the link goes straight to the privacy center. Signed out, it goes to the
        // sign-up fork instead.
        GlobalsUtil.CURRENT_USER = User(5, "Ann", "Lee", "abc")
        assertEquals(privacy, launch("gb://profile/privacy-settings").screen())
        GlobalsUtil.CURRENT_USER = null
        // The false run edits the server data to drop "account" before the fork is opened. The
        // true run keeps it.
        for (hasAccount in listOf(false, true)) {
            val server = startServer { if (!hasAccount) remove("account") }
            // The click below reaches the second child of the fork's root layout.
            val fork = open(SignUpForkActivity::class.java, "gb://profile/privacy-settings").get()
            (fork.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1).performClick()
            if (hasAccount) {
                // With an account, the fork finishes after storing the returned user and token and
                // then forwards to the privacy center.
                awaitMain { fork.isFinishing }
                assertEquals(listOf("Ann", "ann-token"), GlobalsUtil.CURRENT_USER.run { listOf(firstName, token) })
                assertEquals(privacy, shadowOf(fork).nextStartedActivity.screen())
            } else {
                // Without an account, the fork shows the generic error toast, stays open and
                // leaves the user signed out.
                awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN) }
                assertEquals(listOf(false, null), listOf(fork.isFinishing, GlobalsUtil.CURRENT_USER))
            }
            // Each run stops its own server, so the next run can start one with different data.
            server.stop()
        }
    }

    @Test
    fun attendeeBadge() {
        val intent = launch("gb://guide/7/attendee-badge")
        // Page and guide come from the path: "7" becomes the guide id and "attendee-badge" selects
        // the scan-code page. A default of -1 makes a missing page extra fail the check.
        assertEquals(listOf(IdentityActivity::class.java.name, 7, IdentityActivity.PAGE_SCAN_CODE),
            listOf(intent.screen(), GuideParams.fromExtras(intent)!!.guideId, intent.getIntExtra(IdentityActivity.CURRENT_PAGE_KEY, -1)))
    }

    @Test
    fun guideDetails() {
        val server = startServer()
        val view = open(FetchGuideDetailsActivity::class.java, "gb://guide/2").get()
            .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        // The details screen first shows a single TextView, which must come to hold the guide name
        // served for guide 2.
        awaitMain { view.text == "Summer Festival" }
        server.stop()
    }

    @Test
    fun space() {
        val server = startServer()
        val screen = open(FetchSpaceActivity::class.java, "gb://space/globex").get()
        awaitMain { screen.isFinishing }
        // Opening the space link stores space "globex" under its name "Globex" and makes it the
        // current space.
        SpacesManager.get().run { assertEquals(listOf("Globex", "globex"), listOf(getSpace("globex").name, currentSpaceUid)) }
        server.stop()
    }

    @Test
    fun unmatchedLinks() {
        // Each of these fails either on scheme, host, path or an extra path segment, so getIntent
        // finds no launcher for it.
        for (uri in listOf("gb://profile", "gb://profile/other", "gb://elsewhere/x", "http://guide/2", "gb://guide/2/map")) {
            assertThrows(UriLauncher.LauncherNotFoundException::class.java) { UriLauncher.getIntent(uri, app) }
        }
        // The profile launcher checks host before path, and its message quotes both the expected
        // and the actual value.
        for ((uri, message) in listOf("gb://profile/other" to "Expected path: \"privacy-settings\", actual path: \"other\"",
            "gb://elsewhere/x" to "Expected host: \"profile\", actual host: \"elsewhere\"")) {
            assertEquals(message, assertThrows(UriLauncher.ValidationException::class.java) { ProfileUriLauncher(uri).validate(app) }.message)
        }
    }
}
