/*
 * Holds the QR scanner and a connection card. Once inflated it becomes the scanner's listener, and
 * it passes insets and camera start and stop on to the scanner. When loggedIn is false, a scanned
 * identity opens sign-up. Otherwise scanning pauses while the card shows the result, and closing
 * the card turns scanning back on. A scanned intent is started as it is. guide must be set before
 * a logged-in scan, since the card is given it then.
 */
package com.sydato.android.identity.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.sydato.android.R
import com.sydato.android.app.activity.registration.SignUpForkActivity
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.qrscanner.QRScannerView
import com.sydato.persistence.guideset.guide.Guide

/**
 * The scan page: the scanner, and the card of an attendee once their code is scanned.
 */
class IdentityScanView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), QRScannerView.Listener {

    lateinit var guide: Guide
    /**
     * Starts false, so until setLoggedIn(true) every scanned identity leads to sign-up.
     */
    private var loggedIn = false

    var insetBottom: Int = 0
        set(value) {
            field = value
            scanner().setInsetBottom(value)
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        scanner().listener = this
    }

    fun setLoggedIn(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    fun setInsetTop(insetTop: Int) = scanner().setInsetTop(insetTop)

    fun startCamera() = scanner().startCamera()

    fun stopCamera() = scanner().stopCamera()

    override fun onIdentityScanned(result: IdentityScanResult) {
        if (!loggedIn) {
            // Connecting needs a user: sign up first, then come back to this screen.
            val activity = context as Activity
            // The view's context must be an Activity for the cast above; a copy of that activity's
            // intent is handed to SignUpForkActivity.
            context.startActivity(SignUpForkActivity.getIntent(context, Intent(activity.intent)))
            return
        }
        val card = findViewById<ConnectionCardView>(R.id.connectionCard)
        // Scanning stops before the card appears, so no further codes are handled while it is
        // open; the close listener below resumes it.
        scanner().scanning = false
        card.setGuide(guide)
        card.setOnCloseListener {
            card.visibility = View.GONE
            scanner().scanning = true
        }
        card.setScanResult(result)
        card.visibility = View.VISIBLE
    }

    override fun onIntentScanned(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * Looked up again on each call rather than stored; every scanner access in this view goes
     * through it.
     */
    private fun scanner() = findViewById<QRScannerView>(R.id.qrScanner)
}
