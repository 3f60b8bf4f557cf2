package com.sydato.android.messaging.event

import com.sydato.util.eventbus.Event

/**
 * Posted when the signed-in user changes.
 */
class CurrentUserUpdatedEvent : Event()
