package com.sydato.persistence.guide

import org.joda.time.LocalDateTime

/**
 * A session of a guide's schedule, in the tracks it names.
 */
class GuideEvent(val id: Long, val guideId: Long, val name: String, val startTime: LocalDateTime, val trackIds: List<Long>)
