package com.sydato.persistence

/**
 * A space the app holds; a higher version replaces a lower one.
 */
class Space(val uid: String, val name: String, val version: Int)
