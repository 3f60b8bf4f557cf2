package com.sydato.android.spaces.view

import com.sydato.persistence.spaces.SpacesManager

/**
 * Makes a held space the one the app shows.
 */
class SwitchSpaceInteractor(private val listener: SwitchSpaceListener) {

    fun switchSpace(spaceUid: String) {
        SpacesManager.get().currentSpaceUid = spaceUid
        listener.onSpaceSwitchComplete(spaceUid)
    }

    interface SwitchSpaceListener {
        fun onSpaceSwitchComplete(spaceUid: String?)

        /** Called when the user leaves a space's sign-in; sign-in is not part of this program. */
        fun onCancelSSOFlow()
    }
}
