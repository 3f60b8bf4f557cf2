package com.sydato.models.util

import android.content.Context

import com.sydato.android.R

object UserUtil {
    /**
     * First and last name joined by a space; either may be missing, and with neither the user is
     * shown as anonymous.
     */
    @JvmStatic
    fun getName(context: Context, firstName: String?, lastName: String?): String {
        val name = listOf(firstName, lastName).filter { !it.isNullOrBlank() }.joinToString(" ")
        return if (name.isEmpty()) context.getString(R.string.ANONYMOUS) else name
    }
}
