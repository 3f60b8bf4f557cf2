/*
 * Checks the attendee footer inside a plain activity: where taps on its photo and QR code lead,
 * and what it shows signed in, signed out and after user update events, read as visibility,
 * paddings and name.
 */
package com.sydato.android

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sydato.android.feature.user.profile.UserProfileActivity
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.view.AttendeeFooterView
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.User
import com.sydato.persistence.Persistence

import de.greenrobot.event.EventBus

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pixel paddings asserted below are measured at xhdpi, where density is 2.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class AttendeeFooterTest {

    private val host = Robolectric.setupActivity(Activity::class.java)

    @After
    fun reset() {
        // The signed-in user is global, so it is cleared after each test to keep tests apart.
        GlobalsUtil.CURRENT_USER = null
    }

    /** The footer as a guide's screen shows it. */
    private fun footer() = (LayoutInflater.from(host).inflate(R.layout.view_attendee_footer, null) as AttendeeFooterView).also { host.setContentView(it) }

    /**
     * Pops the next activity the host started, so each tap sees only its own launch; null when
     * nothing started, guideId 0 when the extra is absent.
     */
    private fun View.tap(id: Int) = findViewById<View>(id).performClick().let { shadowOf(host).nextStartedActivity?.run { component!!.className to getIntExtra("guideId", 0) } }

    private fun View.shown() = findViewById<View>(R.id.attendeeContent).run { listOf(visibility, paddingTop, paddingBottom) } + findViewById<TextView>(R.id.attendeeName).text.toString()

    @Test
    fun signedIn() {
        GlobalsUtil.CURRENT_USER = User(5, null, "Lee", "c")
        val footer = footer()
        assertEquals(UserProfileActivity::class.java.name to 0, footer.tap(R.id.attendeePhoto))
        assertEquals(IdentityActivity::class.java.name to 0, footer.tap(R.id.qrCode))
        // Once a guide id is set, the QR launch carries it and the content gets 24px padding above
        // and below.
        footer.setGuideId(9)
        assertEquals(IdentityActivity::class.java.name to 9, footer.tap(R.id.qrCode))
        assertEquals(listOf(View.VISIBLE, 24, 24, "Lee"), footer.shown())
        // The sponsor goes into guide 10's store before the footer moves to that guide, which
        // changes the padding to 16 and 8.
        Persistence.SPONSOR_PERSISTENCE.get(10).sponsorNames += "Acme"
        footer.setGuideId(10)
        assertEquals(listOf(View.VISIBLE, 16, 8, "Lee"), footer.shown())
    }

    @Test
    fun signedOutThenUpdated() {
        val footer = footer()
        assertEquals(null, footer.tap(R.id.attendeePhoto))
        assertEquals(listOf(View.GONE, 0, 0, ""), footer.shown())
        GlobalsUtil.CURRENT_USER = User(5, "Ann", null, "c")
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        assertEquals(listOf(View.VISIBLE, 0, 0, "Ann"), footer.shown())
        // With the footer out of the window, the later update is expected to leave it showing Ann.
        host.setContentView(View(host))
        GlobalsUtil.CURRENT_USER = null
        EventBus.getDefault().post(CurrentUserUpdatedEvent())
        assertEquals(listOf(View.VISIBLE, 0, 0, "Ann"), footer.shown())
    }
}
