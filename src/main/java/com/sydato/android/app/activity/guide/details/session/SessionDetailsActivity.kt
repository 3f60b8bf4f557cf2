/*
 * Opens one session of a guide's schedule: start puts the session id and the guide's params into
 * one intent, and the lazy session property later finds that event among the stored guide
 * session's events. The guide property is inherited from GuideActivity, so the session can be read
 * only once that guide is available.
 */
package com.sydato.android.app.activity.guide.details.session

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.sydato.android.R
import com.sydato.module_common.GuideActivity
import com.sydato.module_common.GuideParams
import com.sydato.persistence.Persistence
import com.sydato.persistence.guide.GuideEvent

/**
 * One session of a guide's schedule, with its tracks.
 */
class SessionDetailsActivity : GuideActivity(), SessionDetailsContext {

    override val session: GuideEvent by lazy {
        val id = intent.getLongExtra(SESSION_ID_KEY, -1)
        // first throws NoSuchElementException when no event has this id.
        Persistence.GUIDE_SESSION.get(guide.id).events.first { it.id == id }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session_details)
        findViewById<TextView>(R.id.sessionName).text = session.name
    }

    companion object {
        const val SESSION_ID_KEY = "sessionId"

        @JvmStatic
        fun start(context: Context, session: GuideEvent) {
            val intent = Intent(context, SessionDetailsActivity::class.java).putExtra(SESSION_ID_KEY, session.id)
            GuideParams(session.guideId.toInt()).setAsExtras(intent)
            context.startActivity(intent)
        }
    }
}
