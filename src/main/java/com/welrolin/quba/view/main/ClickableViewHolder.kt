/*
 * Sends a tap on the whole row to ItemClickListener, which passes adapterPosition through action
 * before calling the adapter; with a null adapter the row gets no click listener.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrolin.quba.adapter.OnItemClickListener

class ClickableViewHolder(itemView: View, adapter: OnItemClickListener?, action: (int: Int) -> Int) :
    RecyclerView.ViewHolder(itemView) {

    init {
        if (adapter != null) {
            itemView.setOnClickListener(
                ItemClickListener(
                    this, adapter, action
                )
            );
        }
    }
}
