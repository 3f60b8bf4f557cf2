package com.sydato.android.home.searchcontainer

/**
 * The search screen that holds a SearchPage.
 */
interface SearchPageListener
