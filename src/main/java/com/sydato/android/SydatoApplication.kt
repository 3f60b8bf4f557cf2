/*
 * Sets up the app process: onCreate prepares the REST client, registers the three link launchers
 * and then runs the offboarding check. The application object is both the OffboardingManager's
 * persister, keeping one URL string in a private preferences file, and its listener, opening or
 * closing OffboardingActivity. RetrofitProvider.init must run before checkOffboarding, which
 * builds its API from it.
 */
package com.sydato.android

import android.app.Application
import android.content.Context

import com.sydato.android.controller.urilauncher.GuideUriLauncher
import com.sydato.android.controller.urilauncher.ProfileUriLauncher
import com.sydato.android.controller.urilauncher.SpaceUriLauncher
import com.sydato.android.offboarding.OffboardingActivity
import com.sydato.android.offboarding.OffboardingApi
import com.sydato.android.offboarding.manager.OffboardingManager
import com.sydato.rest.rest.RetrofitProvider
import com.sydato.util.router.UriLauncher

/**
 * The program's start: the API, the app's links, and the offboarding check.
 */
class SydatoApplication : Application(), OffboardingManager.Persister, OffboardingManager.Listener {

    override fun onCreate() {
        super.onCreate()
        RetrofitProvider.init(this)
        UriLauncher.register(::ProfileUriLauncher)
        UriLauncher.register(::GuideUriLauncher)
        UriLauncher.register(::SpaceUriLauncher)
        checkOffboarding()
    }

    fun checkOffboarding() {
        val api = RetrofitProvider.newBuilderApi(OffboardingApi::class.java)
        // A new manager is built on each call, and the guidebook flag comes from a boolean
        // resource.
        OffboardingManager(api, this, resources.getBoolean(R.bool.is_guidebook), this).onAppStart()
    }

    /**
     * Opened only on the first persister call, so the file is not read until the manager asks.
     */
    private val preferences by lazy { getSharedPreferences("offboarding", Context.MODE_PRIVATE) }

    override fun getOffboardingData(): String? = preferences.getString(OFFBOARDING_URL_KEY, null)

    override fun hasOffboardingData(): Boolean = preferences.contains(OFFBOARDING_URL_KEY)

    /**
     * Storing null removes the key under SharedPreferences rules, so hasOffboardingData then
     * returns false.
     */
    override fun setOffboardingData(offboardingUri: String?) {
        preferences.edit().putString(OFFBOARDING_URL_KEY, offboardingUri).apply()
    }

    override fun startOffboarding(offboardingUri: String) = OffboardingActivity.start(this, offboardingUri)

    override fun closeOffboarding() = OffboardingActivity.close()

    companion object {
        private const val OFFBOARDING_URL_KEY = "offboardingUrl"
    }
}
