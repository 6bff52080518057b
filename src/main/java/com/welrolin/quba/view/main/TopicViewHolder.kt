package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.adapter.OnItemClickListener
import de.hdodenhof.circleimageview.CircleImageView

class TopicViewHolder(itemView: View, adapter: OnItemClickListener?, action: (int: Int) -> Int) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField
    var cover: ImageView = itemView.findViewById(R.id.ivCover)
    @JvmField
    var title: TextView = itemView.findViewById(R.id.topic_title)
    @JvmField
    var icon: CircleImageView = itemView.findViewById(R.id.icon)

    @JvmField
    var user: TextView = itemView.findViewById(R.id.user)

    @JvmField
    var closeButton: ImageView = itemView.findViewById(R.id.iv_close)

    @JvmField
    var circleName: TextView = itemView.findViewById(R.id.circleName)

    /**
     * Clicks are wired only when an adapter is given; action is passed through unchanged.
     */
    init {
        if (adapter != null) {
            itemView.setOnClickListener(
                TopicClickListener(
                    this,
                    adapter,
                    action
                )
            );
        }
    }
}
