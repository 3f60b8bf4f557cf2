/*
 * Inflates and binds the rows for one item class: createViewHolder inflates the layout without
 * attaching it to the parent, and DelegateAdapter calls bind, which casts the untyped holder and
 * item to this delegate's types.
 */
package com.sydato.bindableadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

/**
 * Makes and binds the rows of one item class inside a DelegateAdapter.
 */
open class Delegate<T, V : View>(
    val itemClass: Class<T>,
    val viewClass: Class<V>,
    @LayoutRes private val layout: Int
) {

    fun createViewHolder(parent: ViewGroup): BindableViewHolder<T, V> =
        BindableViewHolder(viewClass.cast(LayoutInflater.from(parent.context).inflate(layout, parent, false))!!)

    @Suppress("UNCHECKED_CAST")
    open fun onBindViewHolder(viewHolder: BindableViewHolder<T, V>?, item: T?, index: Int, count: Int) {
        val view = viewHolder?.itemView
        // Views that do not implement Bindable stay as inflated; subclasses that override this
        // also get the row's position and the list size.
        if (view is Bindable<*> && item != null) (view as Bindable<T>).bindObject(item)
    }

    @Suppress("UNCHECKED_CAST")
    internal fun bind(viewHolder: BindableViewHolder<*, *>, item: Any?, index: Int, count: Int) =
        onBindViewHolder(viewHolder as BindableViewHolder<T, V>, item as T?, index, count)
}
