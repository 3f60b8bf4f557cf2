/*
 * Loads the consent page for one attendee by passing its ID as a query parameter on the API host's
 * /gdpr-webview/ path. start puts the ID into the launching intent, and onCreate reads it back and
 * rejects a missing one before it configures the web view and loads the page. There is no loading
 * or error state here. The refresh menu item reloads the same URL, and a window-close request from
 * the page finishes the activity.
 */
package com.sydato.android.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sydato.android.R
import com.sydato.android.util.MenuUtil
import com.sydato.module_common.ObservableActivity
import com.sydato.rest.Settings

class PrivacyConsentActivity : ObservableActivity() {
    companion object {
        val ATTENDEE_ID_KEY = "attendeeId"

        @JvmStatic
        fun start(context: Context, attendeeId: Long) {
            val intent = Intent(context, PrivacyConsentActivity::class.java)
            intent.putExtra(ATTENDEE_ID_KEY, attendeeId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays -1 until onCreate reads the extra; -1 also serves as the value for a missing ID.
     */
    var attendeeId: Long = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_consent)
        attendeeId = intent.getLongExtra(ATTENDEE_ID_KEY, -1)
        // An intent not built by start, or one carrying -1 as the ID, throws here and stops the
        // activity's creation.
        if (attendeeId == -1L) throw IllegalArgumentException("Invalid attendee ID! Value: $attendeeId")

        // A plain WebViewClient keeps navigation inside this web view instead of opening another
        // app.
        findViewById<AuthenticatedWebView>(R.id.webView).webViewClient = WebViewClient()
        findViewById<AuthenticatedWebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onCloseWindow(window: WebView?) {
                super.onCloseWindow(window)
                finish()
            }
        }

        // JavaScript is enabled so that the page's scripts run, including the window close that
        // reaches onCloseWindow above.
        findViewById<AuthenticatedWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<AuthenticatedWebView>(R.id.webView).onResume()
        findViewById<AuthenticatedWebView>(R.id.webView).loadUrl(makeUrl(attendeeId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        MenuUtil.buildMenuItem(menu, this, R.id.refresh, 0, R.string.REFRESH, R.drawable.ic_action_refresh)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.refresh -> {
                // Reloads with the attendeeId stored in onCreate, so the same page is fetched
                // again.
                findViewById<AuthenticatedWebView>(R.id.webView).loadUrl(makeUrl(attendeeId))
                true
            }
            else -> false
        }
    }

    /**
     * For attendee 42 this builds the host followed by /gdpr-webview/?attendeeId=42.
     */
    private fun makeUrl(attendeeId: Long) =
            "${Settings.getAPIHost(this)}/gdpr-webview/?attendeeId=$attendeeId"
}
