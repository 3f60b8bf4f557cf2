/*
 * Keeps the spaces in one shared instance, by uid and in insertion order; adding a space whose uid
 * is held replaces it.
 */
package com.sydato.persistence.spaces

import com.sydato.persistence.Space

/**
 * The spaces the app holds, and the one it shows.
 */
class SpacesManager private constructor() {
    private val spaces = LinkedHashMap<String, Space>()
    var currentSpaceUid: String? = null

    fun spaceExists(uid: String): Boolean = spaces.containsKey(uid)

    /**
     * Throws when uid is null or not held, so check spaceExists first.
     */
    fun getSpace(uid: String?): Space = spaces.getValue(uid!!)

    fun addSpace(space: Space) {
        spaces[space.uid] = space
    }

    companion object {
        private val instance = SpacesManager()

        @JvmStatic
        fun get() = instance
    }
}
