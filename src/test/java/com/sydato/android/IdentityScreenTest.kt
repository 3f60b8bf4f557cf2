/*
 * Exercises the attendee identity screen: its pages, its bottom navigation, the QR code of the
 * signed-in user, and the camera scanner on the scan page. Each screen is opened the way the app
 * would, from a plain activity, and kept in a list. After the test, every kept screen is paused
 * before the globals are cleared. The state helper condenses a screen into page count, current
 * page, navigation visibility and translucency, and whether the my-code view exists, so a single
 * assertion compares the whole layout.
 */
package com.sydato.android

import android.app.Activity
import android.graphics.Insets
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView

import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.util.IdentityScanParser
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.identity.view.IdentityBottomNavigationView
import com.sydato.android.identity.view.IdentityStackViewPager
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.User
import com.sydato.util.router.UriLauncher

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class IdentityScreenTest {

    /**
     * Keeps each screen opened by open, so reset can pause it.
     */
    private val screens = ArrayList<ActivityController<IdentityActivity>>()

    init {
        // Runs for each new test instance, so every test starts signed in unless it clears the
        // user itself.
        GlobalsUtil.CURRENT_USER = User(42, "Zoë", "Lee Ray", "a&b=c")
    }

    @After
    fun reset() {
        // Pausing each opened screen stops its scanner before the next test runs.
        screens.forEach { it.pause() }
        GlobalsUtil.CURRENT_USER = null
        GlobalsUtil.CURRENT_GUIDE = null
    }

    /** The identity screen as start, called from a screen, opens it. */
    private fun open(start: (Activity) -> Unit) = Robolectric.setupActivity(Activity::class.java).let {
        start(it)
        Robolectric.buildActivity(IdentityActivity::class.java, shadowOf(it).nextStartedActivity).setup().also { screens += it }
    }

    private val ActivityController<IdentityActivity>.nav get() = get().findViewById<IdentityBottomNavigationView>(R.id.identityBottomNavigationView)

    /** Pages, current page, navigation shown and translucent, my code there. */
    private fun ActivityController<IdentityActivity>.state() = get().findViewById<IdentityStackViewPager>(R.id.identityViewPager)
        .run { listOf(adapter!!.count, getCurrentPage(), nav.visibility, nav.isTranslucent, findViewById<View>(R.id.myCodeName) != null) }

    @Test
    fun signedInAndMyCodeReadsBack() {
        // A link opens guide 7 on the scan page; started with no guide, the screen shows guide 7.
        val link = open { UriLauncher.launch("gb://guide/7/attendee-badge", it) }
        // The link gives two pages, page 1 current (scan), navigation shown and translucent, and
        // guide 7.
        assertEquals(listOf(2, 1, View.VISIBLE, true, true, 7L), link.state() + link.get().guide.id)
        val screen = open { IdentityActivity.start(it) }
        // Started with no guide, the screen has the same two pages but opens on page 0, with
        // opaque navigation.
        assertEquals(listOf(2, 0, View.VISIBLE, false, true, 7L), screen.state() + screen.get().guide.id)
        val page = screen.get()
        assertEquals("Zoë Lee Ray", page.findViewById<TextView>(R.id.myCodeName).text)
        val qr = (page.findViewById<ImageView>(R.id.myCodeQr).drawable as BitmapDrawable).bitmap
        val w = qr.width
        // Reads the square bitmap into ARGB ints so ZXing can decode it as the camera would see
        // it.
        val pixels = IntArray(w * w).also { qr.getPixels(it, 0, w, 0, 0, w, w) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, w, pixels)))).text
        // The decoded text must parse back to the user's id, token and names. The result also
        // carries the raw text itself.
        assertEquals(IdentityScanResult(42, "a&b=c", "Zoë", "Lee Ray", text), IdentityScanParser().parse(text))

        // Choosing the scan item moves to page 1 and turns the navigation translucent. The current
        // page survives recreate.
        screen.nav.selectedItemId = R.id.scanCode
        assertEquals(listOf(2, 1, View.VISIBLE, true, true), screen.state())
        screen.recreate()
        assertEquals(1, screen.state()[1])

        // Insets reach the viewfinder; the camera runs while resumed.
        screen.get().window.decorView.dispatchApplyWindowInsets(WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build())
        // A lambda is used so that each call finds the scanner in the current activity after
        // recreate.
        val scanner = { screen.get().findViewById<QRScannerView>(R.id.qrScanner) }
        assertEquals(107f, scanner().getViewfinderFramingRect().top)
        screen.pause()
        // The camera stops on pause and starts again on resume.
        assertEquals(false, scanner().scanning)
        screen.resume()
        assertEquals(true, scanner().scanning)
    }

    @Test
    fun signedOut() {
        // Signed out, a link to the scan page is still opened. After that, start gives a single
        // page, hidden navigation and no my-code view.
        GlobalsUtil.CURRENT_USER = null
        open { UriLauncher.launch("gb://guide/3/attendee-badge", it) }
        assertEquals(listOf(1, 0, View.GONE, false, false), open { IdentityActivity.start(it, 0) }.state())
    }
}
