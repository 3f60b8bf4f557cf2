/*
 * Retrofit interface that fetches the offboarding status as an OffboardingResponse.
 */
package com.sydato.android.offboarding

import retrofit2.Call
import retrofit2.http.GET

interface OffboardingApi {
    @GET("api/offboarding/")
    fun checkOffboardingStatus(): Call<OffboardingResponse>
}
