/*
 * Shows the single track of a session, with its name and an icon tinted in the track's color, and
 * opens that track's schedule when tapped. On attach it loads the session's colored tracks from
 * the guide's track DAO and shows itself only when exactly one exists, otherwise it hides. This is
 * the counterpart of TrackRecyclerView, which covers more than one track.
 */
package com.sydato.android.schedule.details.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext
import com.sydato.android.schedule.ScheduleActivity
import com.sydato.android.schedule.util.ScheduleUtil
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideTrack
import com.sydato.ui.themeable.GBLinearLayout

class TrackSingleView(context: Context, attrs: AttributeSet) : GBLinearLayout(context, attrs), View.OnClickListener {

    /**
     * This is set only in the one-track branch, which is also the only place the click listener is
     * registered, so onClick never reads it before it is set.
     */
    lateinit var track: GuideTrack

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val component = context as SessionDetailsContext
        val tracks = ScheduleUtil.getColoredTracks(
                component.session,
                Persistence.GUIDE_SESSION.get(component.guide.id).guideTrackDao
        )
        if (tracks.size == 1) {
            track = tracks[0]
            findViewById<TextView>(R.id.name).text = track.name
            // MULTIPLY blends the track color into the icon's pixels, so a white fallback leaves
            // the icon unchanged.
            findViewById<ImageView>(R.id.icon)!!.setColorFilter(getColor(track), PorterDuff.Mode.MULTIPLY)
            setOnClickListener(this)
            visibility = View.VISIBLE

        } else {
            visibility = View.GONE
        }

    }

    /**
     * A hex value that cannot be parsed makes parseColor throw, and the catch turns that into
     * white instead of a crash.
     */
    private fun getColor(track: GuideTrack): Int {
        try {
            return Color.parseColor(track.hexValue)
        } catch (e: Exception) {
            return Color.WHITE
        }

    }

    /**
     * The view registers itself as its own click listener, so any tap on the layout opens this
     * track.
     */
    override fun onClick(v: View?) {
        ScheduleActivity.start(context, track)
    }

}
