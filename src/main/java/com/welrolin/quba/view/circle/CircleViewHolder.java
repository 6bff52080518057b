package com.welrolin.quba.view.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.OnItemClickListener;

/**
 * One followed circle (my_follow_circle_item): icon and name. A tap on the cell goes to the
 * listener given at creation, with the cell's position; with none, the cell does nothing.
 */
public class CircleViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView name;

    public CircleViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        icon = itemView.findViewById(R.id.circle_icon);
        name = itemView.findViewById(R.id.circle_name);
        if (listener != null) {
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
