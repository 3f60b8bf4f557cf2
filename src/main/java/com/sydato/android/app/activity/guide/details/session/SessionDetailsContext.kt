package com.sydato.android.app.activity.guide.details.session

import com.sydato.persistence.guide.GuideEvent
import com.sydato.persistence.guideset.guide.Guide

/**
 * The screen that shows one session, for the views inside it.
 */
interface SessionDetailsContext {
    val session: GuideEvent
    val guide: Guide
}
