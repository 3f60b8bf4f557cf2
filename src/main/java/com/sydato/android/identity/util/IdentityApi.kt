package com.sydato.android.identity.util

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IdentityApi {
    /** The attendee a scanned code names, with the signed-in user's connection to them. */
    @GET("api/guides/{guideId}/attendees/{identityId}/")
    fun getAttendee(@Path("guideId") guideId: Long, @Path("identityId") identityId: Int, @Query("code") identityCode: String): Call<Attendee>

    /** connectionStatus is "none", "requested" or "connected". */
    class Attendee(val id: Int, val firstName: String?, val lastName: String?, val avatarUrl: String?, val connectionStatus: String)
}
