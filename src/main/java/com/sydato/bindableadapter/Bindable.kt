package com.sydato.bindableadapter

/**
 * A row view that shows one item.
 */
interface Bindable<T> {
    fun bindObject(item: T)
}
