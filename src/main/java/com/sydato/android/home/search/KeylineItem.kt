/*
 * Marker item that the search adapter renders with the Keyline view.
 */
package com.sydato.android.home.search

class KeylineItem
