package com.sydato.ui.ui.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces rows by spacing, with edge before the first row and after the last, along orientation.
 */
class MarginItemDecoration(private val spacing: Int, private val edge: Int, private val orientation: Orientation) : RecyclerView.ItemDecoration() {

    enum class Orientation { HORIZONTAL, VERTICAL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val before = if (position == 0) edge else spacing
        val after = if (position == state.itemCount - 1) edge else 0
        if (orientation == Orientation.HORIZONTAL) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
