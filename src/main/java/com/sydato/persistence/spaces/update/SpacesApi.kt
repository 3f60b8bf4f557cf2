/*
 * Retrofit endpoint that fetches one space by uid; SpaceUpdater enqueues the call it returns.
 */
package com.sydato.persistence.spaces.update

import com.sydato.persistence.Space

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SpacesApi {
    @GET("api/spaces/{uid}/")
    fun getSpace(@Path("uid") uid: String): Call<Space>
}
