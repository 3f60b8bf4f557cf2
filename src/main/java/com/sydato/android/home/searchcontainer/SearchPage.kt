package com.sydato.android.home.searchcontainer

/**
 * A page of the search screen that runs the query the user types.
 */
interface SearchPage {
    fun search(query: String)
    fun cancel()
    fun setListener(listener: SearchPageListener)
}
