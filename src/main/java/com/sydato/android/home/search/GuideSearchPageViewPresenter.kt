/*
 * Runs paged guide searches for a view: search cancels any request, stores the query, clears the
 * view and asks it to refresh its paginator, and loadPage fetches each page for the stored query.
 * Page 0 replaces the view's items and later pages append. A null spaceUid searches every space,
 * and only the latest request is kept so cancel can stop it.
 */
package com.sydato.android.home.search

import com.sydato.android.home.searchcontainer.SearchPageListener
import com.sydato.android.rest.api.GuidesApi
import com.sydato.android.util.PaginatorHelper
import com.sydato.persistence.home.HomeGuide

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Searches guides on the server, in one space or in all when spaceUid is null: the first page
 * sets the view's items, later pages add to them.
 */
class GuideSearchPageViewPresenter(private val api: GuidesApi, private val spaceUid: String?) : PaginatorHelper.PaginatorListener<HomeGuide> {

    interface View {
        fun setItems(guides: List<HomeGuide>)
        fun addItems(guides: List<HomeGuide>)
        fun clear()
        fun refreshPaginator()
        fun cancelPaginator()
    }

    private var view: View? = null
    private var listener: SearchPageListener? = null
    private var query = ""
    private var call: Call<List<HomeGuide>>? = null

    fun setView(view: View) {
        this.view = view
    }

    fun setListener(listener: SearchPageListener) {
        this.listener = listener
    }

    fun getCurrentQuery() = query

    fun search(query: String) {
        cancel()
        // Set before the view refreshes its paginator, since loadPage reads it.
        this.query = query
        view?.clear()
        view?.refreshPaginator()
    }

    fun cancel() {
        call?.cancel()
        view?.cancelPaginator()
    }

    override fun loadPage(page: Int, pageSize: Int, onLoaded: (List<HomeGuide>) -> Unit) {
        // The offset is page times page size: page 2 with size 20 asks for items from 40.
        call = api.searchGuides(query, spaceUid, page * pageSize, pageSize).apply {
            enqueue(object : Callback<List<HomeGuide>> {
                override fun onResponse(call: Call<List<HomeGuide>>, response: Response<List<HomeGuide>>) {
                    // An empty body or a failure leaves the view unchanged and never calls
                    // onLoaded.
                    val guides = response.body() ?: return
                    if (page == 0) view?.setItems(guides) else view?.addItems(guides)
                    onLoaded(guides)
                }

                override fun onFailure(call: Call<List<HomeGuide>>, t: Throwable) {}
            })
        }
    }
}
