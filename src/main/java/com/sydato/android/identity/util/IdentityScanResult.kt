package com.sydato.android.identity.util

/**
 * An attendee's identity as their QR code carries it, with the scanned text.
 */
data class IdentityScanResult(
    val identityId: Int,
    val identityCode: String,
    val firstName: String?,
    val lastName: String?,
    val rawValue: String
)
