package com.sydato.android.home.search

/**
 * Marker for the row that suggests searching by passphrase.
 */
class PassphraseSuggestionItem
