/*
 * Shows the page at the API host's /gdpr-webview/ path in an AuthenticatedWebView and switches
 * between a loading overlay, the page and an empty-state retry view. The activity registers itself
 * as the web view's listener. Its onLoadingComplete and onError callbacks set one of two flags and
 * then call refreshLoadingState, which picks the one visible view from those flags. refresh clears
 * both flags before loading, so every load, including a retry from the empty-state button, starts
 * on the loading overlay. A window-close request from the page finishes the activity.
 */
package com.sydato.android.privacy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.sydato.android.R
import com.sydato.android.view.SpaceAwareEmptyState
import com.sydato.module_common.ObservableActivity
import com.sydato.rest.Settings
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay

class PrivacyCenterActivity : ObservableActivity(), AuthenticatedWebView.Listener {
    /**
     * Set when the web view reports a finished load; refresh resets it for each new load.
     */
    private var loadedOnce: Boolean = false
    /**
     * Set when the web view reports an error; it takes priority over loadedOnce when the visible
     * view is chosen.
     */
    private var webViewError: Boolean = false

    override fun onCloseWindow() {
        finish()
    }

    override fun onLoadingComplete() {
        loadedOnce = true
        refreshLoadingState()
    }

    override fun onError() {
        webViewError = true
        refreshLoadingState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_center)
        findViewById<AuthenticatedWebView>(R.id.webView).setListener(this)
        findViewById<SpaceAwareEmptyState>(R.id.emptyState).button.setOnClickListener { refresh() }
        supportActionBar?.title = getString(R.string.PRIVACY_CENTER)
        refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else ->          return false
        }
    }

    /**
     * Reads the host from Settings on each call and appends the fixed path with no query
     * parameters.
     */
    private fun makeUrl() = Settings.getAPIHost(this) + "/gdpr-webview/"

    /**
     * The flags are cleared before loadUrl so that the overlay shows immediately and a result from
     * the previous load cannot linger.
     */
    private fun refresh() {
        loadedOnce = false
        webViewError = false
        refreshLoadingState()
        findViewById<AuthenticatedWebView>(R.id.webView).loadUrl(makeUrl())
    }

    /**
     * Exactly one of the three views is visible: error shows the retry view, a completed load
     * shows the page, and with neither flag set the spinner shows.
     */
    private fun refreshLoadingState() {
        when {
            webViewError -> {
                findViewById<SpaceAwareEmptyState>(R.id.emptyState).visibility = View.VISIBLE
                findViewById<ComponentProgressIndeterminateOverlay>(R.id.loading).visibility = View.GONE
                findViewById<AuthenticatedWebView>(R.id.webView).visibility = View.GONE
            }

            loadedOnce -> {
                findViewById<SpaceAwareEmptyState>(R.id.emptyState).visibility = View.GONE
                findViewById<ComponentProgressIndeterminateOverlay>(R.id.loading).visibility = View.GONE
                findViewById<AuthenticatedWebView>(R.id.webView).visibility = View.VISIBLE
            }

            else -> {
                findViewById<ComponentProgressIndeterminateOverlay>(R.id.loading).visibility = View.VISIBLE
                findViewById<SpaceAwareEmptyState>(R.id.emptyState).visibility = View.GONE
                findViewById<AuthenticatedWebView>(R.id.webView).visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(getIntent(context))
        }

        fun getIntent(context: Context) = Intent(context, PrivacyCenterActivity::class.java)
    }
}
