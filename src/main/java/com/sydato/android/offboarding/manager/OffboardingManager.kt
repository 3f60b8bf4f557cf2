/*
 * On app start, any stored offboarding URL is shown at once, and then the server status is
 * requested asynchronously. A non-empty gbUrl is saved and shown only when nothing is stored yet.
 * A missing or empty gbUrl clears stored data and closes offboarding. Persister keeps the URL
 * between launches.
 */
package com.sydato.android.offboarding.manager

import com.sydato.android.offboarding.OffboardingApi
import com.sydato.android.offboarding.OffboardingResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OffboardingManager(val api: OffboardingApi,
                         val persister: Persister,
                         val isGuidebook: Boolean,
                         val listener: Listener) {

    interface Persister {
        fun getOffboardingData(): String?
        fun hasOffboardingData(): Boolean
        fun setOffboardingData(offboardingUri: String?)
    }

    interface Listener {
        fun startOffboarding(offboardingUri: String)
        fun closeOffboarding()
    }

    fun onAppStart() {
        // When isGuidebook is true, nothing is shown and no request is sent.
        if (isGuidebook) return

        if (persister.hasOffboardingData()) {
            listener.startOffboarding(persister.getOffboardingData()!!)
        }

        api.checkOffboardingStatus().enqueue(object : Callback<OffboardingResponse> {
            override fun onResponse(call: Call<OffboardingResponse>?, response: Response<OffboardingResponse>?) {
                // Unsuccessful responses leave the stored offboarding state untouched
                if (response != null && response.isSuccessful) {
                    val data = response.body()?.gbUrl
                    if (!data.isNullOrEmpty()) {
                        // A URL that is already stored is kept even if gbUrl differs, so
                        // startOffboarding is not called a second time in one start.
                        if (!persister.hasOffboardingData()) {
                            persister.setOffboardingData(data)
                            listener.startOffboarding(data!!)
                        }
                    } else if (persister.hasOffboardingData()) {
                        persister.setOffboardingData(null)
                        listener.closeOffboarding()
                    }
                }
            }

            // Failures are ignored, which leaves any stored URL and the current offboarding
            // display as they are.
            override fun onFailure(call: Call<OffboardingResponse>?, e: Throwable?) {
            }
        })
    }
}
