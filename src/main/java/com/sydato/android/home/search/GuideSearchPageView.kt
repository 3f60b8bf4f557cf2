/*
 * Shows guide search results in a list driven by a presenter. The view registers itself with the
 * presenter when it is built, passes search, cancel and listener calls on to it, and gets result
 * lists back through setItems and addItems. One DelegateAdapter holds the guides plus one
 * passphrase suggestion row and one keyline row. A lazily built paginator serves later pages
 * through the presenter. An empty result hides the list and shows a no-matches message with the
 * current query.
 */
package com.sydato.android.home.search

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.sydato.android.R
import com.sydato.android.home.searchcontainer.SearchPage
import com.sydato.android.home.searchcontainer.SearchPageListener
import com.sydato.android.util.PaginatorHelper
import com.sydato.android.view.Keyline
import com.sydato.bindableadapter.BindableViewHolder
import com.sydato.bindableadapter.Delegate
import com.sydato.bindableadapter.DelegateAdapter
import com.sydato.persistence.home.HomeGuide
import com.sydato.ui.themeable.ChameleonGBFrameLayout
import com.sydato.ui.ui.recyclerview.GuidebookRecyclerView

abstract class GuideSearchPageView(
    context: Context,
    attrs: AttributeSet?,
    presenter: GuideSearchPageViewPresenter
) : ChameleonGBFrameLayout(context, attrs), GuideSearchPageViewPresenter.View, SearchPage {

    companion object {
        /**
         * Adapter position of the suggestion row when there are at least two guides; the keyline
         * row goes at the next position.
         */
        const val PASSPHRASE_SUGGESTION_INDEX = 2
    }

    val attrs: AttributeSet? = attrs
    val presenter: GuideSearchPageViewPresenter = presenter

    val guideDelegate = GuideDelegate()
    val passphraseDelegate = Delegate(
        PassphraseSuggestionItem::class.java,
        PassphraseSuggestionView::class.java,
        R.layout.view_search_passphrase_suggestion
    )
    val keylineDelegate = Delegate(
        KeylineItem::class.java,
        Keyline::class.java,
        R.layout.keyline_full
    )

    val adapter = DelegateAdapter<Any>(
        guideDelegate,
        passphraseDelegate,
        keylineDelegate
    )

    /**
     * Built on first use; the presenter must also implement PaginatorHelper.PaginatorListener, or
     * the cast throws at that first access.
     */
    val paginator: PaginatorHelper<HomeGuide> by lazy {
        PaginatorHelper(presenter as PaginatorHelper.PaginatorListener<HomeGuide>, 5)
    }

    init {
        // Runs after the delegates and adapter above are set up, so a setItems call made back into
        // the view finds the adapter ready.
        presenter.setView(this)
    }

    protected abstract fun isGlobalGuideSearch(): Boolean

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Looked up here because the child views exist only once inflation has finished.
        val recyclerView = findViewById<GuidebookRecyclerView>(R.id.recyclerView)
        recyclerView.setAdapter(adapter)
    }

    override fun refreshPaginator() {
        paginator.refresh()
    }

    override fun cancelPaginator() {
        paginator.cancel()
    }

    override fun search(query: String) {
        presenter.search(query)
    }

    override fun setItems(guides: List<HomeGuide>) {
        adapter.setItems(guides)

        // Example: guides A, B, C become A, B, suggestion, keyline, C. A single guide A becomes A,
        // suggestion, keyline. No guides adds neither extra row.
        if (guides.size >= 2) {
            adapter.addItem(PASSPHRASE_SUGGESTION_INDEX, PassphraseSuggestionItem())
            adapter.addItem(PASSPHRASE_SUGGESTION_INDEX + 1, KeylineItem())
        } else if (guides.isNotEmpty()) {
            adapter.addItem(PassphraseSuggestionItem())
            adapter.addItem(KeylineItem())
        }

        setEmptyStateMsg(guides.isNotEmpty())

        val recyclerView = findViewById<GuidebookRecyclerView>(R.id.recyclerView)
        recyclerView.visibility = if (guides.isEmpty()) GONE else VISIBLE
    }

    private fun setEmptyStateMsg(hasResults: Boolean) {
        if (hasResults) {
            findViewById<NestedScrollView>(R.id.emptyStateContainer).visibility = GONE
        } else {
            findViewById<NestedScrollView>(R.id.emptyStateContainer).visibility = VISIBLE
            // The string is a format pattern, filled in with the presenter's current query.
            val msg = context.getString(R.string.NO_MATCHES_FOUND)
            findViewById<TextView>(R.id.primaryEmptyStateMsg).text =
                String.format(msg, presenter.getCurrentQuery())
        }
    }

    /**
     * Appends a further page after the existing rows; the suggestion and keyline rows are not
     * added again.
     */
    override fun addItems(guides: List<HomeGuide>) {
        adapter.addItems(guides)
    }

    override fun clear() {
        adapter.clear()
    }

    override fun cancel() {
        presenter.cancel()
    }

    override fun setListener(listener: SearchPageListener) {
        presenter.setListener(listener)
    }

    class GuideDelegate : Delegate<HomeGuide, GuideSearchItemView>(
        HomeGuide::class.java,
        GuideSearchItemView::class.java,
        R.layout.view_global_search_guide_item
    ) {

        override fun onBindViewHolder(
            viewHolder: BindableViewHolder<HomeGuide, GuideSearchItemView>?,
            guide: HomeGuide?,
            index: Int,
            count: Int
        ) {
            super.onBindViewHolder(viewHolder, guide, index, count)
            viewHolder!!.itemView.keylineMargin = shouldInsetKeyline(index, count)
        }

        /**
         * Returns false at position 1 or 3, and at position 0 when count is 3; every other
         * position gets an inset keyline margin.
         */
        private fun shouldInsetKeyline(position: Int, count: Int): Boolean {
            if (count == 3 && position == 0) {
                return false
            } else if (position == 1 || position == 3) {
                return false
            }
            return true
        }
    }
}
