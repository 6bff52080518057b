package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.main.CircleViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.util.CircleUtils;

/**
 * Plain circle list (recommended circles of a city, my circles, recently visited). A row tap goes
 * to the OnItemClickListener when one is set, else opens the circle; the row's button opens the
 * circle's detail screen.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleViewHolder> {

    private final Context context;
    private List<CircleInfo> circles = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CircleAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Keeps the given list; null shows nothing. */
    public void setData(List<CircleInfo> circles) {
        this.circles = circles != null ? circles : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setCircles(List<CircleInfo> circles) {
        setData(circles);
    }

    public void clearCircles() {
        circles = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    @NonNull
    @Override
    public CircleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CircleViewHolder(View.inflate(parent.getContext(), R.layout.local_circle_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CircleViewHolder holder, int position) {
        CircleInfo circle = circles.get(position);
        if (!TextUtils.isEmpty(circle.getAvatarUrl())) {
            Glide.with(context).load(circle.getAvatarUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.circle_default))
                    .into(holder.getIcon());
        } else {
            holder.getIcon().setImageResource(R.drawable.circle_default);
        }
        holder.getName().setText(circle.getName());
        holder.getMemberNum().setText(context.getString(R.string.circle_member_num_h2, circle.getMemberCount()));
        holder.getPostNum().setText(context.getString(R.string.circle_post_num_h2, circle.getPostCount()));
        if (circle.getNewPostCount() > 0) {
            holder.getPostInfo().setVisibility(View.VISIBLE);
            holder.getNewPostNum().setText(String.valueOf(circle.getNewPostCount()));
        } else {
            holder.getPostInfo().setVisibility(View.GONE);
        }
        holder.getAddButton().setText(R.string.circle_enter_h2);
        holder.getAddButton().setOnClickListener(new JoinCircleClickListener(this, circle));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            } else {
                CircleUtils.openCircleDetail(context, circle);
            }
        });
    }
}
