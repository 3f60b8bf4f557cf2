package com.sydato.rest

import android.content.Context

import com.sydato.android.R

object Settings {
    const val PREFERENCES = "settings"
    const val API_HOST_KEY = "api_host"

    /**
     * The API host: the app's setting when one is stored, else the build's default.
     */
    @JvmStatic
    fun getAPIHost(context: Context): String =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(API_HOST_KEY, null)
            ?: context.getString(R.string.api_host)
}
