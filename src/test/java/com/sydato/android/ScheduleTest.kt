/*
 * Tests how session details show tracks, and how the schedule filtered to one track lists and
 * pages its events. Before each test the guide 7 store is filled with three tracks and five
 * events. Each helper starts an activity from a plain one and builds the next intent that the
 * application recorded. The last test drives the calendar picker's CoordinatorLayout behavior
 * directly with nested scrolls and flings and checks the picker height after each step.
 */
package com.sydato.android

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.sydato.android.app.activity.guide.details.session.SessionDetailsActivity
import com.sydato.android.schedule.ScheduleActivity
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guide.GuideTrack

import org.joda.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val store = Persistence.GUIDE_SESSION.get(7)
    private val talks = GuideTrack(1, 7, "Talks", "#FF0000")
    /**
     * "bad" is not a parseable color. The test expects it to tint the track icon white.
     */
    private val labs = GuideTrack(2, 7, "Labs", "bad")

    /**
     * The event starts on 2024-05-day at hour 10 - id, so a higher id starts earlier that day. For
     * example, S3 is at 07:00 and S1 at 09:00 on day 1.
     */
    private fun ev(id: Long, day: Int, vararg t: Long) = GuideEvent(id, 7, "S$id", LocalDateTime(2024, 5, day, 10 - id.toInt(), 0), t.toList())

    @Before
    fun data() {
        // Both lists are cleared first, so each test sees exactly these rows.
        store.guideTrackDao.tracks.apply { clear(); addAll(listOf(talks, labs, GuideTrack(3, 7, "Plain", null))) }
        // Events by id: 1 is on day 1 with tracks 1 and 3, 2 is on day 15 with 2 and 3, 3 is on
        // day 1 with 1 and 2, 4 is on day 2 with 3, and 5 is on day 15 with 1.
        store.events.apply { clear(); addAll(listOf(ev(1, 1, 1, 3), ev(2, 15, 2, 3), ev(3, 1, 1, 2), ev(4, 2, 3), ev(5, 15, 1))) }
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun next() = shadowOf(app as Application).nextStartedActivity

    /**
     * The main looper is idled after setup, so work the screen posts has run before any checks.
     */
    private fun <T : Activity> started(c: Class<T>) = Robolectric.buildActivity(c, next()).setup().get().also { idle() }

    /**
     * The also block runs start before started reads the queue, so next finds the details intent.
     */
    private fun details(id: Long) = started(SessionDetailsActivity::class.java.also {
        SessionDetailsActivity.start(Robolectric.setupActivity(Activity::class.java), store.events.first { it.id == id })
    })

    private fun opens(v: View, t: GuideTrack) {
        v.performClick()
        val i = next()
        // The track id is sent as a string, with the track name as title and the guide id as an
        // int.
        assertEquals(listOf(ScheduleActivity::class.java.name, "${t.id}", t.name, 7), listOf(i.component?.className, i.getStringExtra("tracks"), i.getStringExtra("title"), i.getIntExtra("guideId", 0)))
    }

    private fun shown(a: Activity): List<Any> = listOf(R.id.trackSingle, R.id.trackList).map { a.findViewById<View>(it).visibility }

    @Test
    fun sessionTracks() {
        // Events 1 and 2 each have one colored track beside track 3, whose color is null, and show
        // that colored track alone. Red comes from "#FF0000", and white from the unparseable
        // color.
        for ((id, color, track) in listOf(Triple(1L, Color.RED, talks), Triple(2L, Color.WHITE, labs))) {
            val a = details(id)
            val single = a.findViewById<View>(R.id.trackSingle)
            assertEquals(listOf(VISIBLE, GONE, track.name, PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)),
                shown(a) + listOf(single.findViewById<TextView>(R.id.name).text, single.findViewById<ImageView>(R.id.icon).colorFilter))
            opens(single, track)
        }
        val a = details(3)
        val list = a.findViewById<RecyclerView>(R.id.trackList)
        assertEquals(listOf(GONE, VISIBLE), shown(a))
        // Event 3 has two colored tracks, so they are listed and both start checked.
        assertEquals(listOf("Talkstrue", "Labstrue"), (0..1).map { list.getChildAt(it).findViewById<CheckBox>(R.id.filterCheck).run { "$text$isChecked" } })
        opens(list.getChildAt(1), labs)
        // Event 4 has only the track with a null color, so neither track view is shown.
        assertEquals(listOf(GONE, GONE), shown(details(4)))
    }

    @Test
    fun scheduleForTrack() {
        details(1).findViewById<View>(R.id.trackSingle).performClick()
        val a = started(ScheduleActivity::class.java)
        val args = a.supportFragmentManager.findFragmentById(android.R.id.content)!!.arguments!!
        assertEquals(listOf("Talks", "1", 7), listOf(a.title, args.getString("tracks"), args.getInt("guideId")))
        val list = a.findViewById<RecyclerView>(R.id.scheduleList)
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.quickInfoDetail).text }
        // Talks has events 3 and 1 on day 1. They are listed by start time, so S3 at 07:00 comes
        // before S1 at 09:00.
        assertEquals("[S3, S1]", "${names()}")
        val picker = a.findViewById<ViewGroup>(R.id.schedule_picker)
        // Picking day 15 leaves only S5, the one Talks event that day.
        ArrayList<View>().also { picker.findViewsWithText(it, "15", View.FIND_VIEWS_WITH_TEXT) }.single().performClick()
        idle()
        assertEquals("[S5]", "${names()}")
        val child = picker.parent as View
        val p = child.parent as CoordinatorLayout
        val b = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior!!
        val weeks = picker.getChildAt(0)
        fun h() = picker.layoutParams.height
        val row = h()
        // Returns the dy that the behavior reports as consumed, followed by the picker height
        // afterwards. row is the starting height.
        fun drag(t: View, dy: Int) = listOf(IntArray(2).also { b.onNestedPreScroll(p, child, t, 0, dy, it, 0) }[1], h())
        fun fling(t: View, v: Float) = listOf(b.onNestedPreFling(p, child, t, 0f, v), h())
        // Each pair below is the consumed dy or fling result, followed by the height. The expected
        // values depend on the height left by the step before, so the order of these steps
        // matters.
        assertEquals(listOf(-row - 5, 2 * row + 5), drag(weeks, -row - 5))
        b.onStopNestedScroll(p, child, weeks, 0)
        assertEquals(listOf(row + 10, 2 * row - 10), drag(list, row + 10))
        b.onStopNestedScroll(p, child, list, 0)
        assertEquals(listOf(0, row), drag(list, -10))
        // A fast upward fling on the weeks view expands the picker to three rows. A downward fling
        // on the list collapses it back to one.
        assertEquals(listOf(true, 3 * row), fling(weeks, -2000f))
        assertEquals(listOf(true, row), fling(list, 2000f))
        // With the events cleared, refresh must empty the schedule list.
        store.events.clear()
        a.refresh()
        idle()
        assertEquals(0, list.childCount)
    }
}
