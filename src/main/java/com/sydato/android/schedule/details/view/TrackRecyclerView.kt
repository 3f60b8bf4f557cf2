/*
 * Shows a session's tracks as a horizontal row of items, but only when the session has more than
 * one track; TrackSingleView shows the one-track case. Each time the view is attached, it sets its
 * layout, loads the session's colored tracks and chooses between showing an adapter and hiding
 * itself. A tap on an item goes from the adapter back to this view, which opens the schedule for
 * that track.
 */
package com.sydato.android.schedule.details.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydato.android.R
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext
import com.sydato.android.schedule.ScheduleActivity
import com.sydato.android.schedule.details.adapter.TrackMultiViewAdapter
import com.sydato.android.schedule.util.ScheduleUtil
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideTrack
import com.sydato.ui.ui.recyclerview.MarginItemDecoration

class TrackRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs), TrackMultiViewAdapter.Listener {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Attaching can happen more than once, and the count check stops a second margin
        // decoration from being stacked, which would double the spacing.
        if (itemDecorationCount == 0) addItemDecoration(MarginItemDecoration(
                resources.getDimensionPixelSize(R.dimen.base_h_padding_medium),
                resources.getDimensionPixelSize(R.dimen.base_h_padding),
                MarginItemDecoration.Orientation.HORIZONTAL
        ))
        // The hosting context must implement SessionDetailsContext, otherwise this cast throws.
        val component = context as SessionDetailsContext
        val tracks = ScheduleUtil.getColoredTracks(
                component.session,
                Persistence.GUIDE_SESSION.get(component.guide.id).guideTrackDao
        )
        // For example, three tracks build a new adapter and show the row, while zero or one track
        // hides it completely.
        if (tracks.size > 1) {
            adapter = TrackMultiViewAdapter(tracks, this)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Called by the adapter through its Listener interface.
     */
    override fun onTrackItemClicked(track: GuideTrack) {
        ScheduleActivity.start(context, track)
    }

}
