/*
 * Identifies a guide by id alone; GuideActivity builds one from intent extras.
 */
package com.sydato.persistence.guideset.guide

class Guide(val id: Long)
