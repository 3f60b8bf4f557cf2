/*
 * RecyclerView adapter that inflates one layout for every row and binds each item through the
 * row's root view when that view implements Bindable. addItems appends and notifies only the
 * inserted range. Subclasses can override onBindBindableViewHolder to bind differently.
 */
package com.sydato.bindableadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists items in one row layout whose root view binds each item.
 */
open class BindableAdapter<T, V : View>(@LayoutRes private val layout: Int) : RecyclerView.Adapter<BindableViewHolder<T, V>>() {

    private val items = ArrayList<T>()

    fun addItems(newItems: Collection<T>) {
        val start = items.size
        items.addAll(newItems)
        // With items [a, b] and two new ones, start is 2, so positions 2 and 3 are announced as
        // inserted.
        notifyItemRangeInserted(start, newItems.size)
    }

    override fun getItemCount() = items.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<T, V> =
        BindableViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as V)

    override fun onBindViewHolder(holder: BindableViewHolder<T, V>, position: Int) {
        onBindBindableViewHolder(holder, items[position])
    }

    @Suppress("UNCHECKED_CAST")
    open fun onBindBindableViewHolder(bindableViewHolder: BindableViewHolder<T, V>, item: T) {
        (bindableViewHolder.itemView as? Bindable<T>)?.bindObject(item)
    }
}
