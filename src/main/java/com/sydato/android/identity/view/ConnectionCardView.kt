/*
 * Shows a connection card whose behavior lives in a ConnectionCardPresenter, while the view only
 * renders what the presenter asks for. The two-argument constructor, which inflation uses, builds
 * the presenter with makePresenter. The init block then registers this view as the presenter's
 * View. Calls such as setGuide, setScanResult and setOnCloseListener pass straight through to the
 * presenter, which calls back into the setters that update child views. Those setters look up
 * their child by id on every call, and the click listeners are attached only in onFinishInflate,
 * once the children exist.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.sydato.android.R
import com.sydato.android.identity.util.AnalyticsTrackerMetrics
import com.sydato.android.identity.util.ConnectionCardPresenter
import com.sydato.android.identity.util.ConnectionCardPresenterContract
import com.sydato.android.identity.util.IdentityApi
import com.sydato.android.identity.util.IdentityScanResult
import com.sydato.android.rest.api.NetworkingApi
import com.sydato.common.presenter_utils.AndroidHandler
import com.sydato.common.presenter_utils.HandlerWrapper
import com.sydato.common.presenter_utils.ResourceStrings
import com.sydato.common.presenter_utils.Strings
import com.sydato.persistence.guideset.guide.Guide
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.ui.themeable.ChameleonGBCardView

class ConnectionCardView(context: Context, attrs: AttributeSet, val presenter: ConnectionCardPresenter)
    : ChameleonGBCardView(context, attrs),
    ConnectionCardPresenter.View,
    ConnectionCardPresenterContract {
    companion object {
        /**
         * Each call builds a new presenter from Retrofit-created identity and networking APIs, an
         * analytics metrics sink, resource-backed strings and an Android handler.
         */
        public fun makePresenter(context: Context): ConnectionCardPresenter {
            val identityApi = RetrofitProvider.newBuilderApi(IdentityApi::class.java)
            val networkingApi = RetrofitProvider.newBuilderApi(NetworkingApi::class.java)
            val metrics: ConnectionCardPresenter.Metrics = AnalyticsTrackerMetrics()
            val strings: Strings = ResourceStrings(context.resources)
            val handlerWrapper: HandlerWrapper = AndroidHandler()
            return ConnectionCardPresenter(identityApi, networkingApi, metrics, strings, handlerWrapper)
        }
    }

    /**
     * setTitle attaches this one span instance to a fresh builder each time a title has a bolded
     * part.
     */
    private val mediumTypefaceSpan = TypefaceSpan("sans-serif-medium")

    /**
     * Registering here lets the presenter reach this view from construction onward; being
     * clickable makes the card consume touches on its own area.
     */
    init {
        presenter.setView(this)
        isClickable = true
    }

    /**
     * This matches the (Context, AttributeSet) signature that layout inflation calls, so inflated
     * cards get a presenter from makePresenter.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, makePresenter(context))

    override fun onUnknownError() {
        Toast.makeText(
            context,
            R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Child views can only be found after inflation has finished, so the listeners are attached
     * here rather than in init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Setup UI handlers
        findViewById<ImageView>(R.id.closeConnectionOverlay).setOnClickListener {
            presenter.onCloseClicked()
        }
        findViewById<LoadingButton>(R.id.connectionOverlayAction).setOnClickListener {
            presenter.onAction()
        }
    }

    /**
     * This forwards to the presenter, so invoking the contract method has the same effect as
     * tapping the action button.
     */
    override fun onAction() {
        presenter.onAction()
    }

    override fun onCloseClicked() {
        presenter.onCloseClicked()
    }

    // Interface pass through methods
    override fun setGuide(guide: Guide) {
        presenter.setGuide(guide)
    }

    override fun setOnCloseListener(onCloseListener: () -> Unit) {
        presenter.setOnCloseListener(onCloseListener)
    }

    override fun setScanResult(scanResult: IdentityScanResult) {
        presenter.setScanResult(scanResult)
    }

    override fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.connectionOverlaySubtitle).text = subtitle
    }

    override fun setButtonText(text: String) {
        findViewById<LoadingButton>(R.id.connectionOverlayAction).setText(text)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        findViewById<LoadingButton>(R.id.connectionOverlayAction).isEnabled = enabled
    }

    override fun setButtonLoading(loading: Boolean) {
        findViewById<LoadingButton>(R.id.connectionOverlayAction).setLoading(loading, true)
    }

    override fun setButtonVisible(visible: Boolean) {
        findViewById<LoadingButton>(R.id.connectionOverlayAction).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * With bolded set, only the first occurrence of bolded in title gets the medium typeface.
     */
    override fun setTitle(title: String, bolded: String?) {
        if (bolded == null) {
            findViewById<TextView>(R.id.connectionOverlayTitle).text = title
        } else {
            // For example, title "Connect with Ana" and bolded "Ana" give start 13, so the span
            // covers characters 13 to 16.
            val start = title.indexOf(bolded)
            val builder = SpannableStringBuilder(title)
            builder.setSpan(mediumTypefaceSpan, start, start + bolded.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.connectionOverlayTitle).text = builder
        }
    }

    override fun setAvatarVisible(visible: Boolean) {
        findViewById<CircularImageView>(R.id.connectionOverlayAvatar).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setAvatarUrl(url: String, placeholderName: String) {
        findViewById<CircularImageView>(R.id.connectionOverlayAvatar).setUrl(url, placeholderName)
    }

    override fun setAnonymousAvatar() = findViewById<CircularImageView>(R.id.connectionOverlayAvatar).setAnonymousAvatar()
    override fun setPlaceholderAvatar(placeholderName: String) {
        findViewById<CircularImageView>(R.id.connectionOverlayAvatar).setName(placeholderName)
    }

}
