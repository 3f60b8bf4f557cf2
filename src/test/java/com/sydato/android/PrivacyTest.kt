/*
 * Tests the privacy screens built on AuthenticatedWebView. These are the privacy center, the
 * consent activity and the consent dialog, which all load the GDPR page of the API host. The
 * WebView clients the screens install are driven directly through their shadows: a page finished,
 * an error on the main frame or on a subframe, or the page closing its window. Each step is
 * checked by which one of loading, empty state and web view is shown, or by whether the screen
 * finished or the dialog reported its dismissal.
 */
package com.sydato.android

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.sydato.android.privacy.AuthenticatedWebView
import com.sydato.android.privacy.PrivacyCenterActivity
import com.sydato.android.privacy.PrivacyConsentActivity
import com.sydato.android.privacy.PrivacyConsentDialog
import com.sydato.android.view.SpaceAwareEmptyState
import com.sydato.models.ThemeColor
import com.sydato.module_common.ThemeManager
import com.sydato.rest.Settings
import com.sydato.ui.theme.AppTheme

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.Robolectric.setupActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog

import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PrivacyTest {
    private val url = Settings.getAPIHost(app) + "/gdpr-webview/"

    private val Activity.web get() = findViewById<AuthenticatedWebView>(R.id.webView)

    /**
     * Fails unless exactly one of the three views is shown, so a screen showing two at once also
     * fails.
     */
    private fun Activity.shown() = listOf(R.id.loading, R.id.emptyState, R.id.webView).single { findViewById<View>(it).isShown }

    private fun WebView.loaded() = shadowOf(this).webViewClient.onPageFinished(this, "")

    private fun WebView.fail(main: Boolean) = shadowOf(this).webViewClient.onReceivedError(this,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> main } as WebResourceRequest,
        object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        })

    private fun WebView.close() = shadowOf(this).webChromeClient.onCloseWindow(this)

    @Test
    fun center() {
        val a = setupActivity(PrivacyCenterActivity::class.java)
        assertEquals("Privacy Center", a.supportActionBar!!.title)
        assertEquals(R.id.loading, a.shown())
        a.web.fail(false)
        // An error in a subframe keeps the spinner, and only a main-frame error switches to the
        // empty state.
        assertEquals(R.id.loading, a.shown())
        a.web.fail(true)
        assertEquals(R.id.emptyState, a.shown())
        // Loading an empty URL first makes sure the URL checked below comes from the retry button
        // and not from the first load.
        a.web.loadUrl("")
        a.findViewById<SpaceAwareEmptyState>(R.id.emptyState).button.performClick()
        assertEquals(R.id.loading, a.shown())
        assertEquals(url, shadowOf(a.web).lastLoadedUrl)
        a.web.loaded()
        assertEquals(R.id.webView, a.shown())
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun consentScreen() {
        val from = setupActivity(Activity::class.java)
        PrivacyConsentActivity.start(from, 42)
        val a = buildActivity(PrivacyConsentActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        // The attendee id given to start is added to the page URL as a query parameter.
        assertEquals("$url?attendeeId=42", shadowOf(a.web).lastLoadedUrl)
        assertTrue(a.web.settings.javaScriptEnabled)
        assertEquals("Refresh", RoboMenu(a).also { a.onCreateOptionsMenu(it) }.findItem(R.id.refresh).title)
        a.web.loadUrl("")
        shadowOf(a).clickMenuItem(R.id.refresh)
        assertEquals("$url?attendeeId=42", shadowOf(a.web).lastLoadedUrl)
        a.web.close()
        assertTrue(a.isFinishing)
        // Started without the attendee id extra, the consent screen throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { setupActivity(PrivacyConsentActivity::class.java) }
    }

    @Test
    fun consentDialog() {
        // The card background color 7 comes back as the loading overlay's color.
        ThemeManager.THEME = AppTheme(mapOf(ThemeColor.CARD_BGD to 7))
        val heard = mutableListOf<Boolean>()
        // The loop ends each dialog in a different way: 0 by the page closing its window, 1 by a
        // main-frame error, 2 by dismissOnStop.
        for (end in 0..2) {
            val dialog = PrivacyConsentDialog(setupActivity(Activity::class.java), 42, object : PrivacyConsentDialog.OnDismissListener {
                override fun onDismiss(userInitiated: Boolean) { heard += userInitiated }
            })
            dialog.show()
            val shown = ShadowDialog.getLatestDialog()
            val web = shown.findViewById<WebView>(R.id.webView)
            val loading = (web.parent as ViewGroup).getChildAt(1)
            // The dialog window is 85% of the display width, cut to an int.
            assertEquals((app.resources.displayMetrics.widthPixels * 0.85f).toInt(), shown.window!!.attributes.width)
            assertEquals("$url?attendeeId=42", shadowOf(web).lastLoadedUrl)
            assertEquals(listOf(7, true), listOf((loading.background as ColorDrawable).color, loading.isShown))
            // After a main-frame error the loading overlay stays visible. After a successful load
            // it is hidden.
            if (end == 1) web.fail(true) else web.loaded()
            assertEquals(end == 1, loading.visibility == View.VISIBLE)
            if (end == 0) web.close() else if (end == 2) dialog.dismissOnStop()
            shadowOf(getMainLooper()).idle()
        }
        ThemeManager.THEME = null
        // Only the window closed by the page counts as user-initiated. The three runs must report
        // in order true, false, false.
        assertEquals(listOf(true, false, false), heard)
    }
}
