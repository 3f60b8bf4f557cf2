/*
 * Drives a connection card for a scanned attendee: setScanResult fills the card from the scan and
 * asks IdentityApi for the attendee's connection, and onAction sends a connection request through
 * NetworkingApi. Both replies are posted through handlerWrapper before touching the view, and each
 * ends in showState, which sets the button from a status string. setGuide must come first, since
 * guide is lateinit. With no view set, setScanResult only stores the scan and showState does
 * nothing.
 */
package com.sydato.android.identity.util

import com.sydato.android.R
import com.sydato.android.rest.api.NetworkingApi
import com.sydato.common.presenter_utils.HandlerWrapper
import com.sydato.common.presenter_utils.Strings
import com.sydato.persistence.guideset.guide.Guide

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows a scanned attendee with their connection state, and sends a connection request.
 */
class ConnectionCardPresenter(
    private val identityApi: IdentityApi,
    private val networkingApi: NetworkingApi,
    private val metrics: Metrics,
    private val strings: Strings,
    private val handlerWrapper: HandlerWrapper
) : ConnectionCardPresenterContract {

    interface Metrics {
        fun connectionRequested(guideId: Long, identityId: Int)
    }

    interface View {
        fun onUnknownError()
        fun setTitle(title: String, bolded: String?)
        fun setSubtitle(subtitle: String)
        fun setButtonText(text: String)
        fun setButtonEnabled(enabled: Boolean)
        fun setButtonLoading(loading: Boolean)
        fun setButtonVisible(visible: Boolean)
        fun setAvatarVisible(visible: Boolean)
        fun setAvatarUrl(url: String, placeholderName: String)
        fun setAnonymousAvatar()
        fun setPlaceholderAvatar(placeholderName: String)
    }

    private var view: View? = null
    private lateinit var guide: Guide
    /**
     * The scan the card now shows; replies for an older scan compare against it and are dropped.
     */
    private var scanResult: IdentityScanResult? = null
    private var onCloseListener: (() -> Unit)? = null

    fun setView(view: View) {
        this.view = view
    }

    override fun setGuide(guide: Guide) {
        this.guide = guide
    }

    override fun setOnCloseListener(onCloseListener: () -> Unit) {
        this.onCloseListener = onCloseListener
    }

    override fun onCloseClicked() {
        onCloseListener?.invoke()
    }

    override fun setScanResult(scanResult: IdentityScanResult) {
        this.scanResult = scanResult
        // With no view the scan is stored but no request is sent.
        val view = view ?: return
        // Null names are skipped: first "Ada" with last null gives "Ada", and both null give an
        // empty name, which selects the anonymous title and avatar.
        val name = listOfNotNull(scanResult.firstName, scanResult.lastName).joinToString(" ")
        if (name.isEmpty()) {
            view.setTitle(strings.getString(R.string.CONNECT_WITH_ATTENDEE), null)
            view.setAnonymousAvatar()
        } else {
            view.setTitle(strings.getString(R.string.CONNECT_WITH_NAME, name), name)
            view.setPlaceholderAvatar(name)
        }
        view.setSubtitle(strings.getString(R.string.CONNECT_SUBTITLE))
        view.setAvatarVisible(true)
        view.setButtonVisible(true)
        view.setButtonText(strings.getString(R.string.CONNECT))
        // The button stays disabled and loading until showState applies the attendee's status.
        view.setButtonEnabled(false)
        view.setButtonLoading(true)
        identityApi.getAttendee(guide.id, scanResult.identityId, scanResult.identityCode).enqueue(object : Callback<IdentityApi.Attendee> {
            override fun onResponse(call: Call<IdentityApi.Attendee>, response: Response<IdentityApi.Attendee>) {
                // An empty body is treated as a failure, which resets the card to the none state.
                val attendee = response.body() ?: return onFailure(call, null)
                handlerWrapper.post {
                    // A newer scan may have replaced this one while the call ran, and its card
                    // must not be overwritten.
                    if (scanResult != this@ConnectionCardPresenter.scanResult) return@post
                    // An avatar URL is used only for a named attendee, so an anonymous card keeps
                    // the anonymous avatar.
                    if (name.isNotEmpty() && attendee.avatarUrl != null) view.setAvatarUrl(attendee.avatarUrl, name)
                    showState(attendee.connectionStatus)
                }
            }

            override fun onFailure(call: Call<IdentityApi.Attendee>, t: Throwable?) {
                handlerWrapper.post { showState(STATUS_NONE) }
            }
        })
    }

    override fun onAction() {
        // Does nothing before a scan has been set.
        val scanResult = scanResult ?: return
        view?.setButtonLoading(true)
        networkingApi.requestConnection(guide.id, NetworkingApi.ConnectionRequest(scanResult.identityId, scanResult.identityCode))
            .enqueue(object : Callback<NetworkingApi.Connection> {
                override fun onResponse(call: Call<NetworkingApi.Connection>, response: Response<NetworkingApi.Connection>) {
                    val connection = response.body() ?: return onFailure(call, null)
                    // Called on the callback's thread before the state is posted, and only for a
                    // reply with a body.
                    metrics.connectionRequested(guide.id, scanResult.identityId)
                    handlerWrapper.post { showState(connection.status) }
                }

                override fun onFailure(call: Call<NetworkingApi.Connection>, t: Throwable?) {
                    handlerWrapper.post {
                        // After a failed request the button returns to the enabled Connect state
                        // so the user can try again.
                        view?.onUnknownError()
                        showState(STATUS_NONE)
                    }
                }
            })
    }

    private fun showState(status: String) {
        val view = view ?: return
        // Any status other than requested or connected shows Connect; "requested" shows
        // CONNECTION_REQUESTED with the button disabled, since only "none" enables it.
        view.setButtonText(strings.getString(when (status) {
            STATUS_REQUESTED -> R.string.CONNECTION_REQUESTED
            STATUS_CONNECTED -> R.string.CONNECTED
            else -> R.string.CONNECT
        }))
        view.setButtonEnabled(status == STATUS_NONE)
        view.setButtonLoading(false)
    }

    companion object {
        const val STATUS_NONE = "none"
        const val STATUS_REQUESTED = "requested"
        const val STATUS_CONNECTED = "connected"
    }
}
