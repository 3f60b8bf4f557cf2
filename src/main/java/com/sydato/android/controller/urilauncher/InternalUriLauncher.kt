package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.sydato.util.router.UriLauncher

/**
 * A launcher for the app's own gb:// links: validates a link, parses it into a launch object
 * and builds the intent for that object.
 */
abstract class InternalUriLauncher<T>(private val uriString: String) : UriLauncher.Launcher {

    open fun validateInternal(uriString: String, context: Context) {
        val scheme = Uri.parse(uriString).scheme
        if (scheme != SCHEME) {
            throw UriLauncher.ValidationException("Expected scheme: \"$SCHEME\", actual scheme: \"$scheme\"")
        }
    }

    fun assertValidHost(expected: String, actual: String?) {
        if (expected != actual) {
            throw UriLauncher.ValidationException("Expected host: \"$expected\", actual host: \"$actual\"")
        }
    }

    abstract fun getBaseIntent(launchObject: T, context: Context): Intent

    abstract fun parseLaunchObject(uriString: String, context: Context): T

    override fun validate(context: Context) = validateInternal(uriString, context)

    override fun getIntent(context: Context): Intent = getBaseIntent(parseLaunchObject(uriString, context), context)

    companion object {
        const val SCHEME = "gb"
    }
}
