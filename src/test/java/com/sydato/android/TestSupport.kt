package com.sydato.android

import android.content.Context
import android.os.Looper

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sydato.rest.Settings

import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import server.ApiServer

import java.io.File

val app: Context get() = RuntimeEnvironment.getApplication()

/** Starts the API server stand-in on a free port with the data file, changed by edit, and points the app at it. */
fun startServer(edit: JsonObject.() -> Unit = {}): ApiServer {
    val data = JsonParser.parseString(File("stubs/api-data.json").readText()).asJsonObject.apply(edit)
    val server = ApiServer(data)
    val port = server.start(0)
    app.getSharedPreferences(Settings.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(Settings.API_HOST_KEY, "http://localhost:$port").commit()
    return server
}

/** Runs the main looper until condition holds, while network replies arrive. */
fun awaitMain(condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}
