/*
 * Event type carrying an attendee id for a consent prompt.
 */
package com.sydato.android.privacy

import com.sydato.util.eventbus.Event

class PromptConsentEvent(val attendeeId: Long) : Event()
