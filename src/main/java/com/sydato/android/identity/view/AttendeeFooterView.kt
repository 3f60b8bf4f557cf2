/*
 * Draws a footer with the signed-in user's photo and name and a QR code button, and keeps it in
 * step with the current user. Inflation calls refresh and points the QR code at the identity
 * screen. A later setGuideId call sets the padding based on whether the guide has sponsors, and
 * points the QR code at that guide's attendee badge instead. While the view is attached,
 * CurrentUserUpdatedEvent posts on the default EventBus re-run refresh. The background follows the
 * drawer background colour from either the resource or the theme.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt

import com.sydato.android.R
import com.sydato.android.feature.user.profile.UserProfileActivity
import com.sydato.android.identity.IdentityActivity
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.ThemeColor
import com.sydato.models.util.UserUtil
import com.sydato.persistence.Persistence
import com.sydato.ui.theme.AppTheme
import com.sydato.ui.theme.AppThemeThemeable
import com.sydato.ui.util.AppThemeUtil
import com.sydato.ui.util.ColorUtil
import com.sydato.util.DimensionUtil
import com.sydato.util.router.UriLauncher

import de.greenrobot.event.EventBus

/**
 * Shows the current user, or links to user profile/identity view, and an attendee
 * badge QR code.
 */
class AttendeeFooterView : LinearLayout, AppThemeThemeable {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // Sets a background from the resource colour straight away, so the view has one before any
        // theme is applied. applyTheme later replaces it.
        setColor(AppThemeUtil.getColor(context, R.color.drawer_bgd))
    }

    fun setGuideId(guideId: Long) {

        val hasSponsors = Persistence.SPONSOR_PERSISTENCE.get(guideId).size(guideId) > 0
        // With sponsors, the content gets 8dp top and 4dp bottom padding. Without sponsors, it
        // gets 12dp on both. Start and end padding are kept as they were.
        val top = DimensionUtil.dpToPx(context, if (hasSponsors) 8f else 12f).toInt()
        val bottom = DimensionUtil.dpToPx(context, if (hasSponsors) 4f else 12f).toInt()

        val contentView = findViewById<LinearLayout>(R.id.attendeeContent)
        contentView.setPaddingRelative(contentView.paddingStart, top, contentView.paddingEnd, bottom)

        findViewById<ImageView>(R.id.qrCode).setOnClickListener {
            UriLauncher.launch("gb://guide/$guideId/attendee-badge", context)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        refresh()

        // If setGuideId runs after inflation, its attendee-badge listener replaces this one,
        // because a view keeps only one click listener.
        findViewById<ImageView>(R.id.qrCode).setOnClickListener {
            IdentityActivity.start(context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration lasts only while the view is attached, and it is undone on detach. This
        // keeps the bus from holding or refreshing a detached view.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, so views can be
     * touched here directly.
     */
    fun onEventMainThread(cuue: CurrentUserUpdatedEvent) {
        refresh()
    }

    override fun applyTheme(theme: AppTheme) {
        setColor(theme[ThemeColor.DRAWER_BGD].toInt())
    }

    private fun refresh() {
        // With no current user, the content is hidden and the photo's click listener is cleared,
        // so the photo no longer opens the profile.
        if (GlobalsUtil.CURRENT_USER == null) {
            findViewById<LinearLayout>(R.id.attendeeContent).visibility = View.GONE

            findViewById<CircularImageView>(R.id.attendeePhoto).setOnClickListener(null)
        } else {
            findViewById<LinearLayout>(R.id.attendeeContent).visibility = View.VISIBLE

            val user = GlobalsUtil.CURRENT_USER
            findViewById<CircularImageView>(R.id.attendeePhoto).setUser(user)
            findViewById<TextView>(R.id.attendeeName).text = UserUtil.getName(context, user.firstName, user.lastName)

            findViewById<CircularImageView>(R.id.attendeePhoto).setOnClickListener { UserProfileActivity.start(context) }
        }
    }

    private fun setColor(@ColorInt color: Int) {
        // Both the init and applyTheme paths pass through here, so the colour is always shifted by
        // an amount of 0.03 via ColorUtil rather than used as it is.
        setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(color, 0.03f, true))
    }
}
