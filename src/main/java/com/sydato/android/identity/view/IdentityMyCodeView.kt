/*
 * Shows the signed-in user's name and a QR code built from their identity fields. Setting guide
 * calls refresh. refresh reads GlobalsUtil.CURRENT_USER, puts the name in myCodeName, and shows
 * the QR image in myCodeQr: codeText builds a query-style string and qrBitmap turns it into the
 * bitmap.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.sydato.android.R
import com.sydato.android.util.GlobalsUtil
import com.sydato.models.User
import com.sydato.models.util.UserUtil
import com.sydato.persistence.guideset.guide.Guide

import java.net.URLEncoder

/**
 * The "my code" page: the signed-in user's name over the QR code that others scan to connect.
 */
class IdentityMyCodeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var guide: Guide? = null
        set(value) {
            field = value
            refresh()
        }

    private fun refresh() {
        // Returns before touching any view, so with no signed-in user the name and code already
        // shown stay as they were.
        val user = GlobalsUtil.CURRENT_USER ?: return
        findViewById<TextView>(R.id.myCodeName).text = UserUtil.getName(context, user.firstName, user.lastName)
        findViewById<ImageView>(R.id.myCodeQr).setImageBitmap(qrBitmap(codeText(user)))
    }

    /** The text IdentityScanParser reads: id, code, and the names the user has, url-encoded. */
    private fun codeText(user: User): String {
        // A null value gives null, which listOfNotNull drops: a user with id 7, first name Ann and
        // no code or last name gives "i=7&f=Ann".
        fun pair(key: String, value: String?) = value?.let { "$key=" + URLEncoder.encode(it, "UTF-8") }
        return listOfNotNull(pair("i", user.id.toString()), pair("ii", user.identityCode), pair("f", user.firstName), pair("l", user.lastName))
            .joinToString("&")
    }

    private fun qrBitmap(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        // Index it is column it % QR_SIZE and row it / QR_SIZE, so pixels fill row by row; index
        // 257 is column 1 of row 1.
        val pixels = IntArray(QR_SIZE * QR_SIZE) { if (matrix.get(it % QR_SIZE, it / QR_SIZE)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888)
    }

    companion object {
        private const val QR_SIZE = 256
    }
}
