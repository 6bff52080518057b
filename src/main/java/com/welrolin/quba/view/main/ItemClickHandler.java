package com.welrolin.quba.view.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrolin.quba.adapter.OnItemClickListener;

/**
 * Forwards a click on the holder's item view to the listener, passing holder.getAdapterPosition()
 * as read at click time.
 */
class ItemClickHandler implements View.OnClickListener {

    final FeedViewHolder2 holder;
    final OnItemClickListener adapter;

    ItemClickHandler(FeedViewHolder2 holder, OnItemClickListener adapter) {
        this.holder = holder;
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.onItemClick(v, holder.getAdapterPosition());
        }
    }
}
