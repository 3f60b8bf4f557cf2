/*
 * Hosts a single ScheduleContainerFragment for one guide track, and keeps a reference to it so
 * that refresh calls can be forwarded.
 */
package com.sydato.android.schedule

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.sydato.android.app.activity.SingleFragmentModuleActivity
import com.sydato.android.schedule.fragment.ScheduleContainerFragment
import com.sydato.module_common.GuideParams
import com.sydato.persistence.guide.GuideTrack
import com.sydato.util.FragmentUtil

class ScheduleActivity : SingleFragmentModuleActivity() {

    private var fragment: ScheduleContainerFragment? = null

    /**
     * Does nothing until makeFragment has created the fragment, because the reference starts as
     * null.
     */
    fun refresh() {
        fragment?.refresh()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, track: GuideTrack) {
            val intent = Intent(context, ScheduleActivity::class.java)
            intent.putExtra("tracks", track.id.toString())
            intent.putExtra("title", track.name)
            GuideParams(track.guideId.toInt()).setAsExtras(intent)
            context.startActivity(intent)
        }
    }

    override fun makeFragment(): Fragment {
        this.fragment = ScheduleContainerFragment()
        // Hands the activity's extras to the new fragment before returning it.
        FragmentUtil.transferExtras(this, fragment)
        return fragment!!
    }
}
