package com.sydato.persistence.spaces.update

import com.sydato.persistence.Space
import com.sydato.persistence.spaces.SpacesManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks the server for a space and stores it when its version is newer than the one held.
 */
class SpaceUpdater(private val spacesApi: SpacesApi, private val listener: Listener) {

    interface Listener {
        /** The check is over: space is the newest version known, stored or not. */
        fun onSpaceChecked(space: Space)

        fun onSpaceCheckFailed(uid: String)
    }

    fun checkForUpdate(space: Space) {
        spacesApi.getSpace(space.uid).enqueue(object : Callback<Space> {
            override fun onResponse(call: Call<Space>, response: Response<Space>) {
                val latest = response.body() ?: return onFailure(call, null)
                if (latest.version > space.version) SpacesManager.get().addSpace(latest)
                listener.onSpaceChecked(SpacesManager.get().getSpace(space.uid))
            }

            override fun onFailure(call: Call<Space>, t: Throwable?) {
                listener.onSpaceCheckFailed(space.uid)
            }
        })
    }
}
