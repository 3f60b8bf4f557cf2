/*
 * Shows a fixed list of tracks as filter item views, with every row shown checked and each click
 * passed to the listener along with the row's track.
 */
package com.sydato.android.schedule.details.adapter

import com.sydato.android.R
import com.sydato.android.schedule.filter.FilterItemView
import com.sydato.bindableadapter.BindableAdapter
import com.sydato.bindableadapter.BindableViewHolder
import com.sydato.persistence.guide.GuideTrack

class TrackMultiViewAdapter(
        tracks: List<GuideTrack>,
        val listener: Listener
) : BindableAdapter<GuideTrack, FilterItemView>(R.layout.schedule_detail_filter_item) {

    init {
        // The items are added once, at construction, so the list is filled before any binding
        // takes place.
        addItems(tracks)
    }

    override fun onBindBindableViewHolder(bindableViewHolder: BindableViewHolder<GuideTrack, FilterItemView>, track: GuideTrack) {
        super.onBindBindableViewHolder(bindableViewHolder, track)
        // Rows are always drawn checked, so these items act as tappable labels rather than
        // toggles.
        bindableViewHolder.itemView.setChecked(true)
        bindableViewHolder.itemView.setOnClickListener { listener.onTrackItemClicked(track) }
    }

    interface Listener {
        fun onTrackItemClicked(track: GuideTrack)
    }

}
