/*
 * Drives the identity scan page through a scanned attendee and the connection card's Connect
 * button, with a test server answering the requests; the helpers set guide and login before each
 * scan, advance the main looper and read the button's label, spinner and enabled state.
 */
package com.sydato.android

import android.os.Looper.getMainLooper
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.identity.view.IdentityScanView
import com.sydato.android.identity.view.LoadingButton
import com.sydato.persistence.guideset.guide.Guide

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionCardTest {
    private val server = startServer()
    private val page = Robolectric.setupActivity(AppCompatActivity::class.java).run {
        LayoutInflater.from(this).inflate(R.layout.identity_page_scan, null).also { setContentView(it) } as IdentityScanView
    }
    private val button = page.findViewById<LoadingButton>(R.id.connectionOverlayAction)

    @After
    fun stop() = server.stop()

    /**
     * The last name is "Lee" only when a first name is given; guide 1 and identity id 5 reach the
     * server as "1/5".
     */
    private fun scan(code: String, first: String?) = page.run {
        guide = Guide(1)
        setLoggedIn(true)
        onIdentityScanned(IdentityScanResult(5, code, first, first?.let { "Lee" }, ""))
    }

    /** Button label, spinner shown, enabled, ms later. */
    private fun state(ms: Long = 1000): List<Any> {
        // Advances the main looper by ms so delayed steps run; state(0) runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
        val b = button.getChildAt(0) as TextView
        // Children 0 and 2 are the label and the spinner; full label alpha counts as enabled.
        return listOf(b.text.toString(), button.getChildAt(2).isShown, b.alpha == 1f)
    }

    private fun tap() = button.getChildAt(0).performClick()

    private fun <T : View> view(id: Int) = page.findViewById<T>(id)

    @Test
    fun scanToSentRequest() {
        scan("abc", "Ann")
        val title = view<TextView>(R.id.connectionOverlayTitle).text as Spanned
        assertEquals("Connect with Ann Lee", title.toString())
        // "Connect with " is 13 characters, so the first span must begin where the name starts.
        assertEquals(13, title.getSpanStart(title.getSpans(0, 20, Any::class.java)[0]))
        awaitMain { state() == listOf("Connect", false, true) }
        tap()
        assertEquals(true, state(0)[1])
        tap()
        awaitMain { state() == listOf("Request sent", false, false) }
        // Two taps still leave exactly one request recorded on the server.
        assertEquals(listOf("1/5"), server.connectionRequests)
        assertEquals("ConnectionRequested {guide_id=1, identity_id=5}", ShadowLog.getLogsForTag("Analytics").single().msg)
        // Closing the overlay hides the whole card.
        view<View>(R.id.closeConnectionOverlay).performClick()
        assertEquals(View.GONE, view<View>(R.id.connectionCard).visibility)
    }

    @Test
    fun refusedRequest() {
        scan("wrong", null)
        assertEquals("Connect with this attendee", view<TextView>(R.id.connectionOverlayTitle).text)
        assertEquals(true, view<ImageView>(R.id.connectionOverlayAvatar).drawable != null)
        awaitMain { state() == listOf("Connect", false, true) }
        tap()
        // The request for code "wrong" is expected to end in the generic error toast, after which
        // the button resets so a new tap can retry.
        awaitMain { ShadowToast.getTextOfLatestToast() == app.getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN) }
        assertEquals(listOf("Connect", false, true), state())
        tap()
        assertEquals(true, state(0)[1])
    }
}
