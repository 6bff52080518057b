/*
 * Shows the circles a user follows in a RecyclerView, one row per CircleInfo with an avatar and a
 * name. setCircles swaps in a new list and redraws every row. Binding loads the avatar through
 * Glide from a resized URL, or sets the default circle drawable when the avatar URL is empty, and
 * makes the icon open CircleDetailActivity for that circle. Each holder receives the item listener
 * once, when it is created, so set the listener first.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.OssHelper;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleDetailActivity;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.circle.CircleViewHolder;

import java.util.List;

public class CircleFollowAdapter extends RecyclerView.Adapter<CircleViewHolder> {

    Context context;
    /**
     * Held by reference and null until setCircles runs; getItemCount then reports zero.
     */
    private List<CircleInfo> circles;
    private OnItemClickListener clickListener;


    public CircleFollowAdapter(Context context) {
        this.context = context;
    }

    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CircleViewHolder holder, int position) {
        CircleInfo circle = circles.get(position);
        if (!TextUtils.isEmpty(circle.getAvatarUrl())) {
            // Width and height both come from the same dimension, so the URL asks for a square
            // image sized for the list icon.
            String url = OssHelper.buildResizedUrlFromDimen(context, circle.getAvatarUrl(),
                    R.dimen.user_or_circle_list_icon_size, R.dimen.user_or_circle_list_icon_size);
            Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.circle_default)).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_default));
        }
        holder.name.setText(circle.getName());
        holder.icon.setOnClickListener((v) -> {
            Intent intent = new Intent(context, CircleDetailActivity.class);
            // The whole CircleInfo travels under the "circle_info" key, so the detail screen must
            // read it back under that same key.
            intent.putExtra("circle_info", circle);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public CircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = View.inflate(parent.getContext(), R.layout.my_follow_circle_item, null);
        return new CircleViewHolder(inflate, clickListener);
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return  circles != null ? circles.size() : 0;
    }
}
