/*
 * Feeds synthetic camera frames through the fotoapparat hook into the QR scanner of an identity
 * screen opened by a link. A listener records what the scanner reports, and analytics events are
 * read back from the log. Identity codes must come out as IdentityScanResult, gb links as intents,
 * and other text as nothing. The crop tests check which square of a frame lies under the
 * viewfinder. Each test stops the camera afterwards.
 */
package com.sydato.android

import android.app.Activity
import android.content.Intent

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sydato.android.home.guide_download.DownloadExtras
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.qrscanner.Cropper
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.android.qrscanner.ScannerOverlayView
import com.sydato.util.router.UriLauncher

import io.fotoapparat.Fotoapparat
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScanningTest {

    /**
     * The last thing the scanner reported, cleared at the start of each scan.
     */
    private var got: Any? = null

    /** The scan page as the app opens it, its scanner reporting to got. */
    private val screen = Robolectric.setupActivity(Activity::class.java).let { host ->
        UriLauncher.launch("gb://guide/3/attendee-badge", host)
        Robolectric.buildActivity(IdentityActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }
    /**
     * The listener is replaced, so results are recorded here and no screens open.
     */
    private val scanner = screen.findViewById<QRScannerView>(R.id.qrScanner).apply {
        listener = object : QRScannerView.Listener {
            override fun onIntentScanned(intent: Intent) { got = intent }
            override fun onIdentityScanned(result: IdentityScanResult) { got = result }
        }
    }

    @After
    fun close() = scanner.stopCamera()

    /** Ten camera frames (640x480, turned 90) with a QR code of text, or none, in the middle. */
    private fun scan(text: String?): Any? {
        got = null
        // The first 640x480 bytes are the luminance plane, all -1 (0xFF, white). The remaining
        // 640x240 bytes are set to -128.
        val bytes = ByteArray(640 * 720) { if (it < 640 * 480) -1 else -128 }
        val code = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 200, 200) }
        // Dark modules are written as 0 into a 200x200 square centered in the frame: (640-200)/2 =
        // 220 and (480-200)/2 = 140.
        for (x in 0 until 200) for (y in 0 until 200) if (code?.get(x, y) == true) bytes[(140 + y) * 640 + 220 + x] = 0
        repeat(10) {
            // got is checked before each frame, so a result that arrives before the tenth frame
            // fails the test.
            assertNull(got)
            Fotoapparat.deliverFrame(Frame(Resolution(640, 480), bytes, 90))
        }
        return got
    }

    /**
     * Keeps the text after the first "=" of each Analytics log line.
     */
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg.substringAfter("=") }

    @Test
    fun identityCode() {
        val text = "i=42&ii=a%26b&f=Zo%C3%AB"
        // "%26" and "%C3%AB" are decoded, and the missing l field gives a null last name.
        assertEquals(IdentityScanResult(42, "a&b", "Zoë", null, text), scan(text))
        assertEquals(listOf("connection}"), events())
    }

    @Test
    fun linksOrNothing() {
        // A frame with no code and a non-gb link both report nothing, so both must be null.
        assertNull(scan(null) ?: scan("https://example.com/x"))
        assertEquals(7, (scan("gb://guide/7/attendee-badge") as Intent).getIntExtra("guideId", 0))
        // A guide link opens guide details, and its download extras record "scan" as the method.
        assertEquals("scan", (scan("gb://guide/8") as Intent).getParcelableExtra<DownloadExtras>(FetchGuideDetailsActivity.getDownloadExtrasKey())!!.downloadMethod)
        // Each of the two gb links logs a "gburl}" event.
        assertEquals(listOf("gburl}", "gburl}"), events())
    }

    /** The square under the viewfinder of a 400x800 view, in frames turned each way, one not filling it. */
    @Test
    fun cropUnderViewfinder() {
        fun crop(turn: Int, w: Int, h: Int, top: Int, bottom: Int = 0) = Cropper(800, 400, .75f).apply { setInsetTop(top); setInsetBottom(bottom) }
            .crop(Frame(Resolution(w, h), ByteArray(0), turn)).run { listOf(offsetX, offsetY, cropSize) }
        // Each expected triple is offset X, offset Y and crop size, for the frame rotation, size
        // and insets given.
        assertEquals(listOf(150, 50, 300), crop(90, 800, 400, 200))
        assertEquals(listOf(50, 350, 300), crop(180, 400, 800, 100, 300))
        // In a 640x480 frame that doesn't fill the view, the square shrinks to 180.
        assertEquals(listOf(230, 150, 180), crop(0, 640, 480, 0))
    }

    /** The overlay keeps the attributes that a layout gives it. */
    @Test
    fun overlayFromLayout() {
        // A 7px top padding in the attributes must reach the overlay's paddingTop.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.paddingTop, "7px").build()
        assertEquals(7, ScannerOverlayView(scanner.context, attrs).paddingTop)
    }
}
