/*
 * Holds a feed row's views, looked up once by id, and sends a tap on the inner item layout, not
 * the whole itemView, to FeedClickListener, which maps adapterPosition through action before
 * calling the adapter.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.adapter.OnItemClickListener
import de.hdodenhof.circleimageview.CircleImageView

class FeedViewHolder(itemView: View, adapter: OnItemClickListener?, action: (int: Int) -> Int) :
    RecyclerView.ViewHolder(itemView) {
    @JvmField
    var title: TextView = itemView.findViewById(R.id.topic_title)
    @JvmField
    var userAvatar: CircleImageView = itemView.findViewById(R.id.ivUsr);
    @JvmField
    var userName: TextView = itemView.findViewById(R.id.user)
    @JvmField
    var contentCount: TextView = itemView.findViewById(R.id.iv_feed_con_count)
    @JvmField
    var likeCount: TextView = itemView.findViewById(R.id.iv_feed_like_count)

    @JvmField
    var closeButton: ImageView = itemView.findViewById(R.id.iv_close)

    @JvmField
    var circleName: TextView = itemView.findViewById(R.id.circleName)

    var item: RelativeLayout = itemView.findViewById(R.id.item)
    init {
        // With no adapter no listener is set, so taps on the item do nothing.
        if (adapter != null) {
            item.setOnClickListener(
                FeedClickListener(
                    this,
                    adapter,
                    action
                )
            );
        }
    }
}
