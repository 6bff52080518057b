/*
 * Shows a list of users, each row with an avatar, nickname, brief text and follow button, in one
 * of two fixed modes chosen at construction. Recommend mode uses the recommendation row layout and
 * plain names. Any other mode uses the search row layout and highlights the current keyword in
 * each nickname. setUsers and setUsersWithKeyword replace the list and redraw all rows, and row
 * clicks reach the listener through UserViewHolder.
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

import java.util.List;

public class UserListAdapter2 extends RecyclerView.Adapter<UserListAdapter2.UserViewHolder> {

    private List<UserInfo> users;
    private Context context;
    private OnItemClickListener clickListener;
    public  final  static  int TYPE_RECOMMEND= 1;
    public  final  static  int TYPE_SEARCH= 2;
    /**
     * Fixed for the adapter's lifetime; this value, not the viewType argument, decides the layout
     * of every row.
     */
    private int listType;
    /**
     * Read only in search mode; set by setUsersWithKeyword and kept across later setUsers calls.
     */
    private String keyword;

    public UserListAdapter2(Context context, int type) {
        this.context = context;
        this.listType = type;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsersWithKeyword(List<UserInfo> users, String keyword) {
        this.users = users;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = null;
        if (listType == TYPE_RECOMMEND) {
            v = View.inflate(context, R.layout.recom_follow_item, null);
        } else {
            v = View.inflate(context, R.layout.view_search_user_item, null);
        }
        // Each holder captures the listener here, so setClickListener must run before rows are
        // first created for those holders to receive it.
        return new UserViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        UserInfo info = users.get(position);
        // The avatar URL is resized to the square list icon size whatever its value, and the
        // default head image shows until Glide finishes loading.
        String url = OssHelper.buildResizedUrlFromDimen(context,
                info.getAvatarUrl(), R.dimen.user_or_circle_list_icon_size, R.dimen.user_or_circle_list_icon_size);
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(R.drawable.pic_default_head)).into(holder.icon);
        if (!TextUtils.isEmpty(info.getNickName())) {
            if (listType == TYPE_SEARCH) {
                // The nickname, the keyword, start index 0 and the red_fd color go to
                // StringUtils.highlightText, and its result becomes the name text.
                SpannableStringBuilder sb =StringUtils.highlightText(new SpannableStringBuilder(info.getNickName()),
                        keyword, 0, context.getResources().getColor(R.color.red_fd));
                holder.nameView.setText(sb);
            } else {
                holder.nameView.setText(info.getNickName());
            }
        } else {
            holder.nameView.setText(info.getNickName());
        }
        holder.descView.setText(info.getBrief());
        // UserUtils.bindFollowButton sets up the follow button from this user's data.
        UserUtils.bindFollowButton(context, holder.followView, info);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView nameView;
        private TextView descView;
        private TextView followView;
        private OnItemClickListener listener;

        public UserViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.icon = (ImageView)itemView.findViewById(R.id.user_icon);
            this.nameView = (TextView)itemView.findViewById(R.id.tv_user_name);
            this.descView = (TextView)itemView.findViewById(R.id.user_desc);
            this.followView = (TextView)itemView.findViewById(R.id.follow);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer tied to an item, for example while it is
            // being removed, so the click is ignored.
            if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
