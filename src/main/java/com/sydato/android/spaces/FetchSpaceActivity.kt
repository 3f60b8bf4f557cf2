package com.sydato.android.spaces

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.update.SpaceUpdater
import com.sydato.persistence.spaces.update.SpacesApi
import com.sydato.rest.rest.RetrofitProvider

/**
 * Fetches a space the app does not hold, adds it and switches to it.
 */
class FetchSpaceActivity : AppCompatActivity(), SwitchSpaceInteractor.SwitchSpaceListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uid = intent.getStringExtra(SPACE_UID_KEY)!!
        // Any version the server has is newer than none, so the update check stores it.
        SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi::class.java), LaunchSpaceUpdateListener(this, this))
            .checkForUpdate(Space(uid, "", -1))
    }

    override fun onSpaceSwitchComplete(spaceUid: String?) {
        finish()
    }

    override fun onCancelSSOFlow() {
        finish()
    }

    companion object {
        const val SPACE_UID_KEY = "spaceUid"

        @JvmStatic
        fun getIntent(context: Context, uid: String): Intent =
            Intent(context, FetchSpaceActivity::class.java).putExtra(SPACE_UID_KEY, uid)
    }
}
