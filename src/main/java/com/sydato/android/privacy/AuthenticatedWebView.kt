package com.sydato.android.privacy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sydato.android.util.GlobalsUtil

/**
 * A web view that loads pages with the signed-in user's token and tells its listener when a page
 * has loaded, when the main page failed, and when the page closes its window.
 */
class AuthenticatedWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    interface Listener {
        fun onCloseWindow()
        fun onLoadingComplete()
        fun onError()
    }

    private var listener: Listener? = null

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onLoadingComplete()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) listener?.onError()
            }

            /** Before API 23 only this form is called, for the main page alone. */
            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                listener?.onError()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onCloseWindow(window: WebView?) {
                listener?.onCloseWindow()
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun loadUrl(url: String) {
        val token = GlobalsUtil.CURRENT_USER?.token
        if (token == null) super.loadUrl(url) else super.loadUrl(url, mapOf("Authorization" to "JWT $token"))
    }
}
