package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrolin.quba.topic.search.TopicDetail

class TopicClickListener2(private val holder: TopicViewHolder, private val topic: TopicDetail) : View.OnClickListener {

    /**
     * Forwards to the holder's listener with holder.adapterPosition; nothing happens if no listener
     * is set.
     */
    override fun onClick(v: View?) {
        if (holder.adapterPosition != RecyclerView.NO_POSITION) holder.getListener()?.onItemClick(v, holder.adapterPosition)
    }

}
