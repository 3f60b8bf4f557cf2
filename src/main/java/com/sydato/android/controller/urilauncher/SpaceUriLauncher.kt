package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.android.spaces.FetchSpaceActivity
import com.sydato.util.router.UriLauncher

/**
 * gb://space/<uid> fetches that space, adds it and switches to it.
 */
class SpaceUriLauncher(uriString: String) : InternalUriLauncher<String>(uriString) {

    override fun validateInternal(uriString: String, context: Context) {
        super.validateInternal(uriString, context)
        val uri = Uri.parse(uriString)
        assertValidHost("space", uri.host)
        if (uri.pathSegments.isEmpty()) throw UriLauncher.ValidationException("Expected a space uid in \"$uriString\"")
    }

    /**
     * Indexing [0] is safe only after validate has run.
     */
    override fun parseLaunchObject(uriString: String, context: Context): String = Uri.parse(uriString).pathSegments[0]

    override fun getBaseIntent(launchObject: String, context: Context): Intent = FetchSpaceActivity.getIntent(context, launchObject)
}
