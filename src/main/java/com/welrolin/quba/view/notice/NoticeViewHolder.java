package com.welrolin.quba.view.notice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * One system notice row (notic_tab_item): icon, title, time, content, and the unread count and
 * dot.
 */
public class NoticeViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView titleView;
    public TextView timeView;
    public TextView contentView;
    public TextView unreadView;
    public View dotView;

    public NoticeViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        timeView = itemView.findViewById(R.id.tv_time);
        contentView = itemView.findViewById(R.id.tv_content);
        unreadView = itemView.findViewById(R.id.tv_unread);
        dotView = itemView.findViewById(R.id.v_dot);
    }
}
