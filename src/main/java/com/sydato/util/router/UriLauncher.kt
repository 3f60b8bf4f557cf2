package com.sydato.util.router

import android.content.Context
import android.content.Intent

/**
 * Turns the app's links into intents. Each registered factory makes a launcher for a link; the
 * first whose validation passes builds the intent.
 */
object UriLauncher {

    interface Launcher {
        /** Throws ValidationException when this launcher does not take the link. */
        fun validate(context: Context)
        fun getIntent(context: Context): Intent
    }

    // A set, so registering the same factory again adds nothing.
    private val factories = LinkedHashSet<(String) -> Launcher>()

    @JvmStatic
    fun register(factory: (String) -> Launcher) {
        factories.add(factory)
    }

    @JvmStatic
    fun getIntent(uri: String, context: Context): Intent {
        for (factory in factories) {
            val launcher = factory(uri)
            try {
                launcher.validate(context)
            } catch (e: ValidationException) {
                continue
            }
            return launcher.getIntent(context)
        }
        throw LauncherNotFoundException(uri)
    }

    @JvmStatic
    fun launch(uri: String, context: Context) {
        context.startActivity(getIntent(uri, context))
    }

    class ValidationException(message: String) : Exception(message)

    class LauncherNotFoundException(uri: String) : Exception("No launcher for $uri")
}
