package com.sydato.android.util

/**
 * Loads a list page by page: from the first page on refresh(), and the next one for as long as
 * full pages come back.
 */
class PaginatorHelper<T>(private val listener: PaginatorListener<T>, private val pageSize: Int) {

    interface PaginatorListener<T> {
        /** Loads one page and hands its items to onLoaded. */
        fun loadPage(page: Int, pageSize: Int, onLoaded: (List<T>) -> Unit)
    }

    private var run = 0

    fun refresh() {
        run++
        load(0, run)
    }

    fun cancel() {
        run++
    }

    private fun load(page: Int, run: Int) {
        listener.loadPage(page, pageSize) { items ->
            if (run == this.run && items.size == pageSize) load(page + 1, run)
        }
    }
}
