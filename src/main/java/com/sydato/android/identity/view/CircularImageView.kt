/*
 * Draws a round avatar by clipping the view to an oval outline over the avatar background, showing
 * a downloaded bitmap, a name's initials drawn in onDraw, or the anonymous drawable. The tag holds
 * the URL being loaded; setName and setAnonymousAvatar clear it, so a late download cannot
 * overwrite them.
 */
package com.sydato.android.identity.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider

import androidx.appcompat.widget.AppCompatImageView

import com.sydato.android.R
import com.sydato.models.User
import com.sydato.models.util.UserUtil

import java.net.URL

/**
 * A round avatar: a picture from a URL, or a name's initials until it arrives, or the anonymous
 * avatar.
 */
class CircularImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var initials: String? = null
    private val initialsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        clipToOutline = true
        setBackgroundResource(R.color.avatar_bgd)
        scaleType = ScaleType.CENTER_CROP
    }

    fun setUser(user: User) {
        val name = UserUtil.getName(context, user.firstName, user.lastName)
        val url = user.avatarUrl
        // Without an avatar URL only the initials are shown.
        if (url == null) setName(name) else setUrl(url, name)
    }

    fun setUrl(url: String, placeholderName: String) {
        setName(placeholderName)
        tag = url
        Thread {
            // Runs on a new thread per call, and any error leaves the initials in place.
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            // Only the latest URL may replace the placeholder.
            if (bitmap != null) post { if (tag == url) { initials = null; setImageBitmap(bitmap) } }
        }.start()
    }

    fun setName(name: String) {
        tag = null
        // Takes the first letter of up to two words: "ada  lovelace byron" gives "AL", since the
        // empty piece between the two spaces is filtered out.
        initials = name.split(" ").filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() }
        contentDescription = name
        // Removes an earlier bitmap so the initials draw on the plain background.
        setImageDrawable(null)
        invalidate()
    }

    fun setAnonymousAvatar() {
        tag = null
        initials = null
        contentDescription = null
        setImageResource(R.drawable.avatar_anonymous)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = initials ?: return
        // Text is sized from the height: 100 px gives 40 px.
        initialsPaint.textSize = height / 2.5f
        // Puts the middle of the span from ascent to descent at the view's centre: height 100,
        // ascent -37 and descent 10 give a baseline at 63.5.
        canvas.drawText(text, width / 2f, (height - initialsPaint.ascent() - initialsPaint.descent()) / 2f, initialsPaint)
    }
}
