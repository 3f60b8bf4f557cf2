/*
 * Checks how a subspace row acts for a space the app already holds and for one it lacks, using a
 * Robolectric activity. Each test binds Subspace values into one inflated SubspaceItemView, reads
 * its texts and clicks it. The held-space case needs the API server running so the refresh can
 * arrive before the activity finishes.
 */
package com.sydato.android

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.sydato.android.spaces.FetchSpaceActivity
import com.sydato.android.spaces.search.SubspaceItemView
import com.sydato.models.Subspace
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpacesTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Lazy, so the row is inflated once per test against the activity built above.
     */
    private val row by lazy { LayoutInflater.from(activity).inflate(R.layout.view_subspace_item, null) as SubspaceItemView }

    private fun text(id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun heldSpaceIsUpdatedAndOpened() {
        val server = startServer()
        SpacesManager.get().addSpace(Space("acme", "Acme", 1))
        row.bindObject(Subspace("initech", "Initech"))
        // Rebinding the same row must replace Initech's state, so the checks below see only Acme.
        row.bindObject(Subspace("acme", "Acme Events"))
        assertEquals(listOf("A", "Acme Events", "Open"), listOf(R.id.spaceIcon, R.id.spaceName, R.id.spaceActionButton).map(::text))
        row.findViewById<TextView>(R.id.spaceActionButton).performClick()
        // The click completes asynchronously, so awaitMain pumps the main looper until the
        // activity finishes.
        awaitMain { activity.isFinishing }
        assertNull(shadowOf(activity).nextStartedActivity)
        // Version 1 was stored above, so 3 shows the space was refreshed from the server and made
        // current.
        SpacesManager.get().run { assertEquals(listOf(3, "acme"), listOf(getSpace("acme").version, currentSpaceUid)) }
        server.stop()
    }

    @Test
    fun newSpaceLaunchesItsLink() {
        row.bindObject(Subspace("initech", "Initech"))
        assertEquals("Get", text(R.id.spaceActionButton))
        // Both the whole row and its button must start the fetch, and each click's intent is taken
        // from the shadow queue before the next one.
        for (view in listOf<View>(row, row.findViewById(R.id.spaceActionButton))) {
            view.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(FetchSpaceActivity::class.java.name, intent.component!!.className)
            assertEquals("initech", intent.getStringExtra(FetchSpaceActivity.SPACE_UID_KEY))
        }
        assertTrue(activity.isFinishing)
    }
}
