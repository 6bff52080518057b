package com.welrolin.quba.view.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * One row of the notice list (notic_tab_item): icon, title, time, last message, unread count and
 * red dot.
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView titleView;
    public TextView timeView;
    public TextView unreadView;
    public View dotView;
    public TextView contentView;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        timeView = itemView.findViewById(R.id.tv_time);
        unreadView = itemView.findViewById(R.id.tv_unread);
        dotView = itemView.findViewById(R.id.v_dot);
        contentView = itemView.findViewById(R.id.tv_content);
    }
}
