/*
 * Handles internal profile URIs, which must have host "profile" and a first path segment of
 * "privacy-settings". After validation, the launch object is just the raw URI string.
 * getBaseIntent opens the privacy center for a signed-in user; otherwise it opens the sign-up fork
 * and hands it the privacy center intent.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.android.app.activity.registration.SignUpForkActivity
import com.sydato.android.privacy.PrivacyCenterActivity
import com.sydato.android.util.GlobalsUtil
import com.sydato.util.router.UriLauncher

class ProfileUriLauncher(uriString: String): InternalUriLauncher<String>(uriString) {

    override fun validateInternal(uriString: String, context: Context) {
        super.validateInternal(uriString, context)
        val uri = Uri.parse(uriString)
        // The parent checks run first; then a wrong host or path throws a ValidationException.
        assertValidHost("profile", uri.host)
        assertHasPath(uri)
    }

    override fun getBaseIntent(launchObject: String, context: Context): Intent {
        return if (GlobalsUtil.CURRENT_USER != null) {
            PrivacyCenterActivity.getIntent(context)
        } else {
            SignUpForkActivity.getIntent(context, PrivacyCenterActivity.getIntent(context))
        }
    }

    private fun assertHasPath(uri: Uri) {
        val pathSegments = uri.pathSegments
        // A URI with no path gives null here, and the error message then shows an empty actual
        // path.
        if (pathSegments.firstOrNull() != "privacy-settings") {
            throw UriLauncher.ValidationException("Expected path: \"privacy-settings\", actual path: \"" + pathSegments.firstOrNull().orEmpty() + "\"")
        }
    }

    /**
     * The string is returned unchanged; getBaseIntent does not read it.
     */
    override fun parseLaunchObject(uriString: String, context: Context): String {
        return uriString
    }
}
