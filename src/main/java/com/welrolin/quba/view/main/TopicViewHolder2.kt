/*
 * Looks up the views of a topic post row once, when the holder is created, and keeps them in
 * fields for the adapter to fill. A click handler for the whole row is installed only when a
 * listener is given, and it is built from this holder, the listener and the action function.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.adapter.OnItemClickListener
import com.welrolin.quba.view.StrokeImageView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

/**
 * 专题里看包含的帖子的封面图
 */
class TopicViewHolder2(itemView: View,
                       listener: OnItemClickListener?,
                       action: (Int) -> Int) : RecyclerView.ViewHolder(itemView) {

    @JvmField
    var topicTitle: TextView = itemView.findViewById<TextView>(R.id.topic_title);
    var coverOne: StrokeImageView = itemView.findViewById(R.id.ivCoverOne);
    var coverTwo: StrokeImageView = itemView.findViewById(R.id.ivCoverTwo);
    var coverThree: StrokeImageView = itemView.findViewById(R.id.ivCoverThree);
    @JvmField
    var userAvatar: CircleImageView = itemView.findViewById(R.id.ivUsr);
    @JvmField
    var userName: TextView = itemView.findViewById(R.id.user);
    @JvmField
    var commentCount: TextView = itemView.findViewById<TextView>(R.id.iv_feed_con_count);
    @JvmField
    var likeCount: TextView = itemView.findViewById<TextView>(R.id.iv_feed_like_count);
    @JvmField
    var closeIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_close);
    @JvmField
    var circleName: TextView = itemView.findViewById<TextView>(R.id.circleName)

    /**
     * Indexes 0 to 2 match coverOne to coverThree, so callers can fill the covers by position.
     */
    @JvmField
    var coverImages: MutableList<StrokeImageView> = ArrayList();

    init {
        coverImages.add(coverOne);
        coverImages.add(coverTwo);
        coverImages.add(coverThree);
        // With a null listener the row gets no click handler at all, and action is then never
        // used.
        if (listener != null) {
            itemView.setOnClickListener(HolderClickListener(this, listener, action));
        }
    }
}
