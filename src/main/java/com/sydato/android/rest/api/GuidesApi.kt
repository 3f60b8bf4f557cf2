package com.sydato.android.rest.api

import com.sydato.persistence.home.HomeGuide

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GuidesApi {
    /** Guides whose name holds the query, in the given space or in all when space is null. */
    @GET("api/guides/")
    fun searchGuides(@Query("q") query: String, @Query("space") spaceUid: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Call<List<HomeGuide>>

    @GET("api/guides/{id}/")
    fun getGuide(@Path("id") id: Long): Call<HomeGuide>
}
