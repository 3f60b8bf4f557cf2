package com.sydato.persistence.guide

/**
 * A schedule track of a guide; hexValue is its colour, e.g. "#FF8800", or null.
 */
class GuideTrack(val id: Long, val guideId: Long, val name: String, val hexValue: String?)
