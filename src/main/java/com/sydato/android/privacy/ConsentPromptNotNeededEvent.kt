/*
 * Event-bus message whose only payload is one attendee ID.
 */
package com.sydato.android.privacy

import com.sydato.util.eventbus.Event

class ConsentPromptNotNeededEvent(val attendeeId: Long) : Event()
