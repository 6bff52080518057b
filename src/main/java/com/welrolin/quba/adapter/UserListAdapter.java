/*
 * Lists users in one of three row styles fixed at construction. TYPE_STATS adds fan and post
 * counts, TYPE_PLAIN shows plain info, and TYPE_SEARCH colours the keyword in nickname and brief.
 * Each bind loads the avatar, sets name and brief, shows the VIP tag, and hands the follow button
 * to UserUtils. A tap on a row opens that user's home page by the position at click time.
 */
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

import app.util.OssHelper;
import app.util.StringUtils;
import app.util.UserUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.model.UserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    public static final int TYPE_STATS = 1;                 //带粉丝帖子数
    public static final int TYPE_PLAIN = 2;                 //普通用户信息
    public static final int TYPE_SEARCH = 3;                //搜索

    private Context context;
    private List<UserInfo> users;
    private String keyword; //搜索关键字
    /**
     * Fixed for the adapter's life. It decides both keyword highlighting and whether the stats
     * block is filled.
     */
    private int type;

    public UserListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    /**
     * Keeps the previous keyword. Only TYPE_SEARCH rows read it.
     */
    public void setData(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void setData(List<UserInfo> users, String keyword) {
        this.users = users;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = View.inflate(context, R.layout.view_user_list_item, null);
        return new UserViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserInfo user = users.get(position);
        // An empty avatar URL shows the default head directly. Otherwise the URL is resized to the
        // list icon size and Glide loads it with that same head as placeholder.
        if (TextUtils.isEmpty(user.getAvatarUrl())) {
            holder.avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.pic_default_head));
        } else {
            String iconUri = OssHelper.buildResizedUrlFromDimen(context, user.getAvatarUrl(), R.dimen.user_or_circle_list_icon_size, R.dimen.user_or_circle_list_icon_size);
            Glide.with(context)
                    .load(iconUri)
                    .apply(new RequestOptions().placeholder(R.drawable.pic_default_head))
                    .into(holder.avatarView);
        }
        // Search rows colour the keyword with red_fd in both nickname and brief. Other types set
        // the plain text.
        if (type == TYPE_SEARCH) {
            //把关键字高亮显示
            SpannableStringBuilder nickNameBuilder = new SpannableStringBuilder(user.getNickName());
            nickNameBuilder = StringUtils.highlightText(nickNameBuilder, keyword, 0, context.getResources().getColor(R.color.red_fd));
            holder.nickNameView.setText(nickNameBuilder);

            SpannableStringBuilder briefBuilder = new SpannableStringBuilder(user.getBrief());
            briefBuilder = StringUtils.highlightText(briefBuilder, keyword, 0, context.getResources().getColor(R.color.red_fd));
            holder.briefView.setText(briefBuilder);
        } else {
            holder.nickNameView.setText(user.getNickName());
            holder.briefView.setText(user.getBrief());
        }

        // Only TYPE_STATS makes statsView visible and fills it, e.g. "粉丝12" and "发帖3". Other types
        // leave statsView as the layout defines it.
        if (type == TYPE_STATS) {
            holder.statsView.setVisibility(View.VISIBLE);
            holder.fansCountView.setText("粉丝" + user.getFansCount());
            holder.postCountView.setText("发帖" + user.getPostCount());
        }
        // Both branches set the tag, so a recycled row never keeps the previous user's VIP state.
        if (user.isVip()) {
            holder.vipTagView.setVisibility(View.VISIBLE);
        } else {
            holder.vipTagView.setVisibility(View.GONE);
        }
        // UserUtils decides the follow button's text and behaviour from this user.
        UserUtils.bindFollowButton(context, holder.statusView, user);
    }


    @Override
    public int getItemCount() {
        // Before the first setData, users is null and the list is empty.
        return users != null ? users.size() : 0;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        ImageView vipTagView;
        TextView nickNameView;
        TextView briefView;
        View statsView;
        TextView fansCountView;
        TextView postCountView;
        TextView statusView;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_icon);
            vipTagView = itemView.findViewById(R.id.v_tag);
            nickNameView = itemView.findViewById(R.id.tv_title);
            briefView = itemView.findViewById(R.id.tv_brief);
            statsView = itemView.findViewById(R.id.v_num);
            fansCountView = itemView.findViewById(R.id.fans_num);
            postCountView = itemView.findViewById(R.id.post_num);
            statusView = itemView.findViewById(R.id.status);
            itemView.setOnClickListener(v -> {
                // The position is read when the row is tapped, not captured at bind. NO_POSITION
                // is skipped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    UserUtils.openHomePage(context, users.get(position));
                }
            });
        }
    }
}
