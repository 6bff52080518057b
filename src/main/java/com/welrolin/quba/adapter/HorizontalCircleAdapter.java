package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.CircleUtils;

/**
 * One horizontal row of circles (icon above name), e.g. the circles on a user's home page. A tap
 * opens the circle's detail screen.
 */
public class HorizontalCircleAdapter extends RecyclerView.Adapter<HorizontalCircleAdapter.IconHolder> {

    private final Context context;
    private List<CircleInfo> circles = new ArrayList<>();

    public HorizontalCircleAdapter(Context context) {
        this.context = context;
    }

    /** Keeps the given list; null shows nothing. */
    public void setData(List<CircleInfo> circles) {
        this.circles = circles != null ? circles : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    @NonNull
    @Override
    public IconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IconHolder(View.inflate(parent.getContext(), R.layout.local_recom_circle_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull IconHolder holder, int position) {
        CircleInfo circle = circles.get(position);
        if (!TextUtils.isEmpty(circle.getAvatarUrl())) {
            Glide.with(context).load(circle.getAvatarUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.circle_default))
                    .into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.circle_default);
        }
        holder.name.setText(circle.getName());
        holder.itemView.setOnClickListener(v -> CircleUtils.openCircleDetail(context, circle));
    }

    static class IconHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        IconHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
        }
    }
}
