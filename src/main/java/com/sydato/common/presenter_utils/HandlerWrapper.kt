/*
 * Posts actions through an interface; AndroidHandler queues each one on the main thread's looper.
 */
package com.sydato.common.presenter_utils

import android.os.Handler
import android.os.Looper

interface HandlerWrapper {
    fun post(action: () -> Unit)
}

/**
 * Runs posted actions on the main thread.
 */
class AndroidHandler : HandlerWrapper {
    private val handler = Handler(Looper.getMainLooper())

    override fun post(action: () -> Unit) {
        handler.post(action)
    }
}
