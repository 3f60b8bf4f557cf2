/*
 * Copies text to the system clipboard as plain text under the given label, optionally confirming
 * with a short toast.
 */
package com.sydato.android.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.sydato.android.R

object ClipboardUtil {
    @JvmStatic
    fun copyText(context: Context, label: String, text: String, showToast: Boolean) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces whatever the primary clip held before.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        if (showToast) {
            Toast.makeText(context, R.string.COPIED_TO_CLIPBOARD, Toast.LENGTH_SHORT).show()
        }
    }
}
