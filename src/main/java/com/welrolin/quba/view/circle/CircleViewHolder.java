package com.welrolin.quba.view.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.OnItemClickListener;

/**
 * One followed circle of the "my circles" row (my_follow_circle_item): avatar and name. A tap on
 * the row goes to the adapter's listener with the row's position.
 */
public class CircleViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;

    public TextView name;

    public CircleViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        name = itemView.findViewById(R.id.tv_name);
        if (listener != null) {
            itemView.setOnClickListener(v -> listener.onItemClick(v, getAdapterPosition()));
        }
    }
}
