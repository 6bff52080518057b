/*
 * Holds the title, video player, user name and tag views of one feed row, looked up once when the
 * holder is built. When a listener is given, a click on the whole row goes through
 * ItemClickHandler with the row's adapter position. When it is null, the row gets no click
 * listener.
 */
package com.welrolin.quba.view.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.OnItemClickListener;

public class FeedViewHolder2 extends RecyclerView.ViewHolder {
    TextView topicTitle;
    JzvdStd videoPlayer;
    TextView userName;
    TextView feedTag;
    public FeedViewHolder2(View itemView, OnItemClickListener adapter) {
        super(itemView);

        topicTitle = itemView.findViewById(R.id.topic_title);
        videoPlayer = itemView.findViewById(R.id.videoplayer);
        userName = itemView.findViewById(R.id.user);
        feedTag = itemView.findViewById(R.id.iv_feed_tag);

        if (adapter != null) {
            itemView.setOnClickListener(new ItemClickHandler(this, adapter));
        }

    }
}
