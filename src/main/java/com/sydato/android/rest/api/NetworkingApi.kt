/*
 * Retrofit interface that posts an identity id and code to a guide's connections and returns the
 * resulting connection status.
 */
package com.sydato.android.rest.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface NetworkingApi {
    @POST("api/guides/{guideId}/connections/")
    fun requestConnection(@Path("guideId") guideId: Long, @Body request: ConnectionRequest): Call<Connection>

    class ConnectionRequest(val identityId: Int, val identityCode: String)

    /** status is "requested" or "connected". */
    class Connection(val status: String)
}
