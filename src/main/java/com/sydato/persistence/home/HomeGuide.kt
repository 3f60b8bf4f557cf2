package com.sydato.persistence.home

/**
 * A guide as search results and downloads list it.
 */
class HomeGuide(val id: Long, val name: String, val spaceUid: String? = null)
