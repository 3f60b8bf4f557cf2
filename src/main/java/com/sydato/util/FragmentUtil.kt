package com.sydato.util

import android.app.Activity

import androidx.fragment.app.Fragment

object FragmentUtil {
    /**
     * The activity's intent extras become the fragment's arguments.
     */
    @JvmStatic
    fun transferExtras(activity: Activity, fragment: Fragment?) {
        fragment?.arguments = activity.intent.extras
    }
}
