package com.sydato.android.offboarding

/**
 * The link of the space users are moved to, or null or empty when there is none.
 */
class OffboardingResponse(val gbUrl: String?)
