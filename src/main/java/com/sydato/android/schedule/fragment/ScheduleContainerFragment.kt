/*
 * Lists a guide's sessions one day at a time. refresh reads the guide id and a comma-separated
 * "tracks" argument. It keeps the sessions in those tracks, sorted by start time, sets the
 * picker's range and chooses a day. showDay then fills scheduleList with start-time and name rows
 * for that day. Between onStart and onStop it listens on EventBus for DaySelectedEvent, which
 * changes the day and redraws the list.
 */
package com.sydato.android.schedule.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.R
import com.sydato.android.app.activity.guide.details.QuickInfoAdapter
import com.sydato.android.model.QuickInfoItem
import com.sydato.android.schedule.DaySelectedEvent
import com.sydato.android.schedule.picker.ui.SchedulePickerView
import com.sydato.module_common.GuideParams
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideEvent

import de.greenrobot.event.EventBus

import org.joda.time.LocalDate

/**
 * The guide's sessions in the tracks its arguments name, a day at a time under the day picker.
 */
class ScheduleContainerFragment : Fragment() {

    /**
     * Kept sorted by start time, so its first and last entries give the picker's range.
     */
    private var sessions: List<GuideEvent> = emptyList()
    private var day: LocalDate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_schedule_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.scheduleList).layoutManager = LinearLayoutManager(context)
        // The layout manager is set before refresh so the list can show the first adapter refresh
        // assigns.
        refresh()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called only while registered; without a view the day is just stored, and the next refresh
     * keeps it if a session falls on it.
     */
    fun onEventMainThread(event: DaySelectedEvent) {
        day = event.day
        view?.let { showDay(it) }
    }

    /**
     * Re-reads the sessions from the guide's store.
     */
    fun refresh() {
        val view = view ?: return
        val args = arguments!!
        // "3, 7,x" gives [3, 7]; a missing argument gives an empty list, which matches no session.
        val trackIds = args.getString("tracks").orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
        val guideId = args.getInt(GuideParams.GUIDE_ID_KEY).toLong()
        sessions = Persistence.GUIDE_SESSION.get(guideId).events
            .filter { session -> session.trackIds.any { it in trackIds } }
            .sortedBy { it.startTime }
        val days = sessions.map { it.startTime.toLocalDate() }
        // Keeps the chosen day if a session still falls on it, else takes the first session's day;
        // with no sessions the day becomes null.
        if (day !in days) day = days.firstOrNull()
        // With no sessions day is null and the picker is left untouched, so days.first() is never
        // called on an empty list.
        day?.let { view.findViewById<SchedulePickerView>(R.id.schedule_picker).setDays(days.first(), days.last(), it) }
        showDay(view)
    }

    private fun showDay(view: View) {
        val items = sessions.filter { it.startTime.toLocalDate() == day }
            .map { QuickInfoItem(it.startTime.toString("HH:mm"), it.name) }
        view.findViewById<RecyclerView>(R.id.scheduleList).adapter = QuickInfoAdapter(view.context, items.toTypedArray())
    }
}
