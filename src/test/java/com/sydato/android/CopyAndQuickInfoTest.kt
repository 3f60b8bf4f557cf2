/*
 * Checks the copy-text bottom sheet and the quick info list inside a resumed activity.
 */
package com.sydato.android

import android.content.ClipboardManager
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sydato.android.app.activity.guide.details.CopyTextBottomSheetDialog
import com.sydato.android.app.activity.guide.details.QuickInfoAdapter
import com.sydato.android.model.QuickInfoItem

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CopyAndQuickInfoTest {

    /**
     * setup drives the activity to resumed, so dialogs and views can attach to its window.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun copySheet() {
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // Cancel runs first, so the empty-clipboard check in the copy round shows that cancelling
        // copied nothing.
        for (action in listOf(R.id.cancelAction, R.id.copyAction)) {
            val sheet = CopyTextBottomSheetDialog(activity).apply { setTextToCopy("Hall B"); show() }
            // Idling lets the sheet show and lay out before its state is read.
            ShadowLooper.idleMainLooper()
            assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.behavior.state)
            assertFalse(clipboard.hasPrimaryClip())
            sheet.findViewById<View>(action)!!.performClick()
            assertFalse(sheet.isShowing)
        }
        // Only the copy round put text on the clipboard and raised the toast.
        assertEquals("Hall B", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun quickInfoList() {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = QuickInfoAdapter(activity, arrayOf(QuickInfoItem("Venue", "Hall B"), QuickInfoItem("Wifi", "guest")))
        activity.setContentView(list)
        // Idling runs the layout pass that creates the rows before they are read.
        ShadowLooper.idleMainLooper()
        // Reads the title, then the detail, of each row in screen order into one flat list.
        val shown = (0 until list.childCount).flatMap { i ->
            listOf(R.id.quickInfoTitle, R.id.quickInfoDetail).map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
        assertEquals(listOf("Venue", "Hall B", "Wifi", "guest"), shown)
    }
}
