/*
 * Builds intents that open IdentityActivity, taking the base intent from NewIntentFactory and then
 * adding an extra that selects the scan-code page as the current page.
 */
package com.sydato.android.identity.util

import android.content.Context
import android.content.Intent

import com.sydato.android.controller.urilauncher.GuideUri
import com.sydato.android.controller.urilauncher.NewIntentFactory
import com.sydato.android.identity.IdentityActivity

class IdentityIntentFactory : NewIntentFactory(IdentityActivity::class.java) {

    override fun createBaseIntent(uri: GuideUri, context: Context): Intent {
        val intent = super.createBaseIntent(uri, context)
        intent.putExtra(IdentityActivity.CURRENT_PAGE_KEY, IdentityActivity.PAGE_SCAN_CODE)
        return intent
    }

}
