package com.sydato.android.model

/**
 * One line of a guide's quick info, e.g. "Venue" with "Hall B".
 */
class QuickInfoItem(val title: String, val detail: String)
