package com.welrolin.quba.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrolin.quba.R;
import com.welrolin.quba.banner.BannerViewHolder;
import com.welrolin.quba.model.BannerData;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.task.TaskController;

import java.util.ArrayList;
import java.util.List;

import app.util.CircleUtils;
import app.util.DisplayUtils;
import app.util.StringUtils;

/**
 * Vertical circle list. The type fixed at construction picks the row's right button: 7 (my
 * circles) shows the daily clock-in, the others a join button; 1 (search) highlights the keyword
 * in names; 5 and 6 (circle tab) put a banner row above the circles once banners are set.
 * A row tap opens the circle's detail screen.
 */
public class CircleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_MY_CIRCLE = 7;

    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_CIRCLE = 1;

    private final Context context;
    private final int type;
    private List<CircleInfo> circleList = new ArrayList<>();
    private List<BannerData> bannerList;
    private String keyword;

    public CircleListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public List<CircleInfo> getCircleList() {
        return circleList;
    }

    /** Keeps the given list; null shows no circles. */
    public void setCircleList(List<CircleInfo> circles) {
        circleList = circles != null ? circles : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setCircleListWithKeyword(List<CircleInfo> circles, String keyword) {
        this.keyword = keyword;
        setCircleList(circles);
    }

    /** An empty or null list removes the banner row. */
    public void setBannerList(List<BannerData> banners) {
        bannerList = banners;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return bannerList != null && !bannerList.isEmpty() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? VIEW_TYPE_BANNER : VIEW_TYPE_CIRCLE;
    }

    @Override
    public int getItemCount() {
        return headerCount() + circleList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BANNER) {
            return new BannerViewHolder(View.inflate(parent.getContext(), R.layout.listitem_circle_banner, null));
        }
        View itemView = View.inflate(parent.getContext(), R.layout.local_circle_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CircleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof BannerViewHolder) {
            ((BannerViewHolder) viewHolder).setBanners(bannerList);
            return;
        }
        CircleViewHolder holder = (CircleViewHolder) viewHolder;
        CircleInfo circle = circleList.get(position - headerCount());

        if (!TextUtils.isEmpty(circle.getAvatarUrl())) {
            Glide.with(context).load(circle.getAvatarUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.circle_default))
                    .into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.circle_default);
        }
        String name = circle.getName() != null ? circle.getName() : "";
        if (type == TYPE_SEARCH && !TextUtils.isEmpty(keyword)) {
            holder.name.setText(StringUtils.highlightText(new SpannableStringBuilder(name), keyword, 0,
                    context.getResources().getColor(R.color.red_fd)));
        } else {
            holder.name.setText(name);
        }
        holder.memberNum.setText(context.getString(R.string.circle_member_num_h2, circle.getMemberCount()));
        holder.postNum.setText(context.getString(R.string.circle_post_num_h2, circle.getPostCount()));
        if (circle.getNewPostCount() > 0) {
            holder.postInfo.setVisibility(View.VISIBLE);
            holder.newPostNum.setText(String.valueOf(circle.getNewPostCount()));
        } else {
            holder.postInfo.setVisibility(View.GONE);
        }

        if (type == TYPE_MY_CIRCLE) {
            holder.rightButton.setEnabled(true);
            if (circle.isClockShow()) {
                holder.rightButton.setText(R.string.circle_clock_in_h2);
                holder.rightButton.setBackgroundResource(R.drawable.shape_follow_btn_bg);
                holder.rightButton.setTextColor(DisplayUtils.getColor(R.color.black));
                holder.rightButton.setOnClickListener(new SignInClickListener(this, holder, circle));
            } else {
                holder.rightButton.setText(R.string.circle_clocked_in_h2);
                holder.rightButton.setBackgroundResource(R.drawable.bg_task_info_done_btn);
                holder.rightButton.setTextColor(DisplayUtils.getColor(R.color.gray_e6));
                holder.rightButton.setOnClickListener(null);
            }
        } else {
            CircleUtils.bindJoinButton(context, holder.rightButton, circle);
        }

        holder.itemView.setOnClickListener(v -> CircleUtils.openCircleDetail(context, circle));
    }

    /** One circle row of local_circle_item; rightButton is the join or clock-in button. */
    public static class CircleViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView memberNum;
        final TextView postNum;
        final View postInfo;
        final TextView newPostNum;
        TextView rightButton;
        TaskController taskHelper;

        CircleViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.circle_icon);
            name = itemView.findViewById(R.id.circle_name);
            memberNum = itemView.findViewById(R.id.member_num);
            postNum = itemView.findViewById(R.id.post_num);
            postInfo = itemView.findViewById(R.id.post_info);
            newPostNum = itemView.findViewById(R.id.new_post_num);
            rightButton = itemView.findViewById(R.id.add);
        }
    }
}
