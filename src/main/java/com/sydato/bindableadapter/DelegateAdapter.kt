/*
 * Keeps the items in one list and maps each item to the index of the first delegate whose item
 * class takes it; that index is the view type, so the delegate that created a row also binds it.
 */
package com.sydato.bindableadapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * Lists items of several classes; the delegate whose item class matches makes and binds each row.
 */
class DelegateAdapter<T>(private vararg val delegates: Delegate<*, *>) : RecyclerView.Adapter<BindableViewHolder<*, *>>() {

    private val items = ArrayList<T>()

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<T>) {
        // The size before adding is the first new position, e.g. 3 items held plus 2 new notifies
        // an insert of 2 starting at position 3.
        val start = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(start, newItems.size)
    }

    fun addItem(item: T) = addItem(items.size, item)

    fun addItem(index: Int, item: T) {
        items.add(index, item)
        notifyItemInserted(index)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Order matters: a delegate for a superclass listed first also takes the items of its
        // subclasses.
        return delegates.indexOfFirst { it.itemClass.isInstance(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<*, *> =
        delegates[viewType].createViewHolder(parent)

    override fun onBindViewHolder(holder: BindableViewHolder<*, *>, position: Int) {
        delegates[holder.itemViewType].bind(holder, items[position], position, items.size)
    }
}
