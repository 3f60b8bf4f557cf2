package com.sydato.models

/**
 * The signed-in user: the name shown on screens, the identity id and code their QR code carries,
 * and the token sent to the API.
 */
class User(
    val id: Int,
    val firstName: String?,
    val lastName: String?,
    val identityCode: String,
    val avatarUrl: String? = null,
    val token: String? = null
)
