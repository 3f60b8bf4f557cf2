package com.sydato.android.spaces

import android.content.Context
import android.widget.Toast

import com.sydato.android.R
import com.sydato.android.spaces.view.SwitchSpaceInteractor
import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.spaces.update.SpaceUpdater

/**
 * Once a space's update check is over, switches to it; a failed check still opens a space that is
 * held.
 */
class LaunchSpaceUpdateListener(private val context: Context, private val switchSpaceListener: SwitchSpaceInteractor.SwitchSpaceListener) : SpaceUpdater.Listener {

    override fun onSpaceChecked(space: Space) {
        SwitchSpaceInteractor(switchSpaceListener).switchSpace(space.uid)
    }

    override fun onSpaceCheckFailed(uid: String) {
        if (SpacesManager.get().spaceExists(uid)) {
            SwitchSpaceInteractor(switchSpaceListener).switchSpace(uid)
        } else {
            Toast.makeText(context, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Toast.LENGTH_SHORT).show()
        }
    }
}
