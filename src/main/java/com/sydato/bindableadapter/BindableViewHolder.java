package com.sydato.bindableadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder whose itemView keeps the row's own view type.
 */
public class BindableViewHolder<T, V extends View> extends RecyclerView.ViewHolder {
    public final V itemView;

    public BindableViewHolder(V itemView) {
        super(itemView);
        this.itemView = itemView;
    }
}
