/*
 * Reports whether a non-empty URI string's path ends in lowercase .pdf, compared case-sensitively.
 */
package com.sydato.android.util

import android.net.Uri
import android.text.TextUtils

class UriUtil {
    companion object {
        @JvmStatic
        fun isPDF(dataSource: String): Boolean {
            return !TextUtils.isEmpty(dataSource) && Uri.parse(dataSource).path!!.endsWith(".pdf")
        }
    }
}
