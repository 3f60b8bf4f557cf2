package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.android.home.guide_download.DownloadExtras
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.identity.util.IdentityIntentFactory
import com.sydato.util.router.UriLauncher

/**
 * gb://guide/<id> opens the guide's details to download it; gb://guide/<id>/<module> opens that
 * module of the guide.
 */
class GuideUriLauncher(uriString: String) : InternalUriLauncher<GuideUri>(uriString) {

    private val factories = mapOf("attendee-badge" to IdentityIntentFactory())

    override fun validateInternal(uriString: String, context: Context) {
        super.validateInternal(uriString, context)
        assertValidHost("guide", Uri.parse(uriString).host)
        val guideUri = GuideUri.parse(uriString) ?: throw UriLauncher.ValidationException("Expected a guide id in \"$uriString\"")
        if (guideUri.module != null && guideUri.module !in factories) {
            throw UriLauncher.ValidationException("Unknown guide module: \"${guideUri.module}\"")
        }
    }

    /**
     * The !! holds only after validate has accepted the link.
     */
    override fun parseLaunchObject(uriString: String, context: Context): GuideUri = GuideUri.parse(uriString)!!

    override fun getBaseIntent(launchObject: GuideUri, context: Context): Intent {
        val module = launchObject.module
            ?: return FetchGuideDetailsActivity.getIntent(context, DownloadExtras(launchObject.guideId.toLong(), "link"))
        return factories.getValue(module).createBaseIntent(launchObject, context)
    }
}
