/*
 * Shows a dialog holding an AuthenticatedWebView that loads a page for one attendee, with a
 * loading overlay on top until the page reports it has loaded. The web view's callbacks set state
 * flags and may close the dialog. However the dialog closes, its dismiss listener tells the caller
 * whether the user closed it themselves. Callers build it, call show(), and call dismissOnStop()
 * when their screen stops.
 */
package com.sydato.android.privacy

import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout

import com.sydato.android.R
import com.sydato.chameleon.core.StyleUtil
import com.sydato.module_common.ThemeManager
import com.sydato.rest.Settings
import com.sydato.ui.component.ComponentProgressIndeterminateOverlay

class PrivacyConsentDialog(val context: Context, val attendeeId: Long, val dismissListener: OnDismissListener) : AuthenticatedWebView.Listener {
    private val width: Int
    private val webView: AuthenticatedWebView
    private lateinit var loading: ComponentProgressIndeterminateOverlay

    /**
     * These flags are set by the callbacks below and read only when the dialog is dismissed.
     */
    private var webViewLoaded = false
    private var webViewError = false
    private var onStop = false
    private lateinit var dialog: AlertDialog

    init {
        val resources = context.resources
        // The dialog is 85% of the screen width, so a screen 1000 px wide gives 850.
        width = (resources.displayMetrics.widthPixels * 0.85f).toInt()
        webView = LayoutInflater.from(context).inflate(R.layout.activity_privacy_consent, null) as AuthenticatedWebView
        webView.setListener(this)
        val layout = RelativeLayout(context)
        loading = ComponentProgressIndeterminateOverlay(ContextThemeWrapper(context, R.style.Progress_Overlay_Opaque), null)
        StyleUtil.setStyle(loading, R.style.Progress_Overlay_Opaque)
        if (ThemeManager.THEME != null) {
            loading.applyTheme(ThemeManager.THEME)
        }

        // The overlay appears at once; hiding it later is animated by the layout's
        // LayoutTransition instead.
        loading.setAnimateVisibilityChanges(false)
        loading.visibility = View.VISIBLE
        loading.show()
        // The overlay is a width-by-width square stacked over the web view in the RelativeLayout.
        val loadingParams = RelativeLayout.LayoutParams(width, width)
        webView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout.addView(webView)
        layout.layoutTransition = LayoutTransition()
        layout.addView(loading, loadingParams)
        dialog = AlertDialog.Builder(context)
                .setView(layout)
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(di: DialogInterface) {
                        dismissListener.onDismiss(getUserInitiated())
                    }
                }).create()
        // This must run before the dialog is shown, because window features cannot be requested
        // once its content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        webView.loadUrl(makeUrl())
    }

    override fun onCloseWindow() {
        dialog.dismiss()
    }

    override fun onLoadingComplete() {
        webViewLoaded = true
        loading.visibility = View.GONE
    }

    override fun onError() {
        // The flag is set before dismiss() so the listener reports this close as not
        // user-initiated.
        webViewError = true
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
        // The window is sized after show() so the 85% width applies to the shown dialog, while its
        // height follows the content.
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun dismissOnStop() {
        // As in onError, the flag must be set before dismiss() so the listener sees it.
        onStop = true
        dialog.dismiss()
    }

    @Suppress("unused")
    private fun dismiss() {
        dismissListener.onDismiss(getUserInitiated())
    }

    private fun makeUrl(): String {
        return Settings.getAPIHost(context) + "/gdpr-webview/?attendeeId=" + attendeeId
    }

    // Only a dismissal after a successful load, without error or stop, counts as the user's own.
    private fun getUserInitiated(): Boolean {
        return webViewLoaded && !(webViewError || onStop)
    }

    interface OnDismissListener {
        fun onDismiss(userInitiated: Boolean)
    }
}
