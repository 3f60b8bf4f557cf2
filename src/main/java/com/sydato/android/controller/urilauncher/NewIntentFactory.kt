package com.sydato.android.controller.urilauncher

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.sydato.module_common.GuideParams

/**
 * Builds the intent of one guide module's screen for the guide a link names.
 */
open class NewIntentFactory(private val activityClass: Class<out Activity>) {
    open fun createBaseIntent(uri: GuideUri, context: Context): Intent {
        val intent = Intent(context, activityClass)
        GuideParams(uri.guideId).setAsExtras(intent)
        return intent
    }
}
