/*
 * Shows a thread's replies in a RecyclerView, one row per ReplyListItem, with the list mutated in
 * place by setReplies, appendReplies and insertReply. Each bind fills author, floor, time, like
 * state, text and pictures, then attaches handlers: tapping opens ReplyDetailActivity, and a long
 * press offers Reply plus Delete for the signed-in user's own replies or Report for others.
 * Deleting calls the reply API on an IO thread, shows the server message on the main thread, and
 * on success posts a step event and an EventBus event carrying the reply id. Like taps update the
 * item and its views at once and call back into the hosting activity.
 */
package com.welrolin.quba.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.OssHelper;
import app.util.PostUtil;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.UserUtils;
import app.dialog.ConfirmDialog;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.AbstractPostActivity;
import com.welrolin.quba.activity.InformActivity;
import com.welrolin.quba.activity.ReplyDetailActivity;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.ReplyListItem;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.MyNineGridLayout;
import com.welrolin.quba.view.ReplyCommentsView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListAdapter extends RecyclerView.Adapter {
    private List<ReplyListItem> replies;
    private AbstractPostActivity activity;
    /**
     * Public and set from outside; each bind copies it to the picture grid's previewTag, so it
     * should be set before rows are bound.
     */
    public String                postCode;
    /**
     * Sent with the reply step event after a successful delete.
     */
    private long threadId;

    public ReplyListAdapter(AbstractPostActivity activity, List<ReplyListItem> replies, long threadId) {
        this.activity = activity;
        // A null list becomes an empty one so appendReplies and insertReply always have a list to
        // add to; a non-null list is kept as the same object.
        if (replies == null) {
            this.replies = new ArrayList<>();
        } else {
            this.replies = replies;
        }
        this.threadId = threadId;
    }

    public void appendReplies(List<ReplyListItem> newReplies) {
        // start is the count before adding, so with 10 replies and 5 new ones rows 10 to 14 are
        // announced as inserted.
        int start = getItemCount();
        replies.addAll(newReplies);
        notifyItemRangeInserted(start, newReplies.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_reply_and_comment_item, parent, false);
        return new ReplyViewHolder(view);
    }

    public List<ReplyListItem> getReplies() {
        // Returns the live list; changes made through it bypass the adapter's notifications.
        return replies;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // There is only one view type, so every holder is a ReplyViewHolder.
        bindReplyHolder((ReplyViewHolder) holder, position);
    }

    public void insertReply(int commentId, ReplyListItem comment) {
        // commentId 不小于 0 时插入到该位置，否则追加到末尾
        if (commentId >= 0) {
            // commentId is used as a list index, so it must not exceed the current size or
            // List.add throws.
            replies.add(commentId, comment);
            notifyItemInserted(commentId);
            // Example: with 5 replies and commentId 2 the reply lands at index 2, the count
            // becomes 6, and rows 3 to 5 (6 - 2 - 1 = 3 rows) are marked changed so the positions
            // their click handlers captured are rebound.
            notifyItemRangeChanged(commentId + 1, getItemCount() - commentId - 1);
        } else {
            replies.add(comment);
            // After the add the new reply is the last row, so getItemCount() - 1 is its index.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void setReplies(List<ReplyListItem> replies) {
        // Swaps in the given list, with null becoming empty, and rebinds every row.
        if (replies == null) {
            this.replies = new ArrayList<>();
        } else {
            this.replies = replies;
        }
        notifyDataSetChanged();
    }

    private void bindReplyHolder(ReplyViewHolder holder, final int position) {
        // position is captured by the handlers below, which is why inserting a reply rebinds the
        // rows after it.
        final ReplyListItem item = replies.get(position);
        UserInfo            user = item.user;
        if (user != null) {
            holder.userName.setText(user.getNickName());
            // The default reply icon appears both as the loading placeholder and when the URL is
            // empty or the author is null.
            if (!TextUtils.isEmpty(item.user.getAvatarUrl())) {
                String authorAvatar = OssHelper.buildResizedUrlFromDimen(
                        activity, item.user.getAvatarUrl(),
                        R.dimen.user_icon_size, R.dimen.user_icon_size);
                Glide.with(activity).load(authorAvatar)
                   .apply(new RequestOptions().placeholder(R.drawable.default_icon_reply))
                   .into(holder.userIcon);
            } else {
                holder.userIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_icon_reply));
            }
        } else {
            holder.userIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_icon_reply));
            holder.userName.setText(R.string.anonymous);
        }
        // The floor number is formatted into the R.string.layer template.
        holder.layerText.setText(activity.getResources().getString(R.string.layer, item.floor));
        holder.timeText.setText(StringUtils.formatPostTime(activity, item.createTime));
        holder.favCountText.setText(String.valueOf(item.favCount));
        // Icon and count come from item.fav and item.favCount, which the like handler below
        // updates, so a rebind shows the state after the last tap.
        int favIcon = item.fav ? R.drawable.ic_feed_like_highlight : R.drawable.ic_feed_like;
        holder.favIcon.setImageDrawable(activity.getResources().getDrawable(favIcon));

        //内容文字与图片
        ArrayList<PostContentItem> items = item.content;
        if (items != null && items.size() > 0) {
            // Only the first content item can be shown as text, and only when it is type 1; text
            // items further down are not shown.
            if (item.content.get(0).getType() == 1) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(item.content.get(0).getContent());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            List<String> picUrls = new ArrayList<>();
            // Every type 2 item, in content order, goes to the picture grid together with the
            // reply's postId and postCode for previews.
            for (PostContentItem i : item.content) {
                if (i.getType() == 2) {
                    picUrls.add(i.getContent());
                }
            }
            if (picUrls.size() > 0) {
                holder.picturesLayout.setVisibility(View.VISIBLE);
                holder.picturesLayout.setUrlList(picUrls);
                holder.picturesLayout.previewId = item.postId;
                holder.picturesLayout.previewTag = postCode;
            } else {
                holder.picturesLayout.setVisibility(View.GONE);
            }
        } else {
            holder.contentText.setVisibility(View.GONE);
            holder.picturesLayout.setVisibility(View.GONE);
        }

        // The comments view is filled with the position and item only when the reply has comments,
        // and hidden otherwise so a recycled row shows none.
        if (item.commentCount > 0) {
            holder.commentsView.setData(position, item);
            holder.commentsView.setVisibility(View.VISIBLE);
        } else {
            holder.commentsView.setVisibility(View.GONE);
        }

        // 点击回复body查看详情页
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(activity, ReplyDetailActivity.class);
            i.putExtra("reply_info", item);
            activity.startActivity(i);
        });

        // 长按弹出回复、删除或举报菜单
        holder.itemView.setOnLongClickListener(v -> {
            com.welrolin.quba.view.dialog.OptionDialog layerDialog = new com.welrolin.quba.view.dialog.OptionDialog(activity);
            layerDialog.addFirstOption(R.string.reply, v1 -> {
                // The Reply option calls the activity's onPageLoaded with this row's position.
                activity.onPageLoaded(position);
            });
            // Delete is offered only when the reply has an author who is the signed-in user;
            // anonymous replies and others' replies get Report.
            if (item.user != null && UserSession.getInstance().isCurrentUser(item.user.getId())) {
                layerDialog.addSecondOption(R.string.delete, v1 -> new ConfirmDialog(
                    activity, R.string.confirm_delete_reply, () -> {
                    // The request runs on the IO scheduler and its result is handled on the main
                    // thread, where the toast and views may be touched.
                    ApiServices.getReplyApi().deleteReply(item.id)
                               .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                               .subscribe(new ObserverFactory(event -> {
                                   // The server message is shown whether or not the deletion
                                   // succeeded.
                                   AppUtils.showToastText(activity, event.getErrMsg());
                                   if (event.isSuccess()) {
                                       // On success the step event gets 2 and this adapter's
                                       // threadId.
                                       PostUtil.postEvent(StepCounter.EVENT_REPLY, 2, threadId);
                                       try {
                                           // 通知该回复已删除
                                           JSONObject jo = new JSONObject();
                                           // Listeners receive the deleted reply's id in a JSON
                                           // object under "id".
                                           jo.put("id", item.id);
                                           EventBus.getDefault().post(new EventBusHelper.RequestEvent(StepCounter.REPLY_DELETED, 0, "", jo));
                                       } catch (JSONException ex) {
                                           // A JSON failure is only logged, so the step event
                                           // above has still been posted.
                                           ex.printStackTrace();
                                       }
                                   }
                               }).createObserver());
                }).show());
            } else {
                layerDialog.addSecondOption(R.string.report, v1 -> {
                    Intent i = new Intent(activity, InformActivity.class);
                    // Report opens InformActivity with objectType 4 and the reply itself as
                    // report_obj.
                    i.putExtra("objectType", 4);
                    i.putExtra("report_obj", item);
                    activity.startActivity(i);
                });
            }
            layerDialog.show();
            return true;
        });

        holder.userIcon.setOnClickListener(v -> {
            // Taps on an anonymous reply's icon do nothing.
            if (item.user == null) {
                return;
            }
            UserUtils.openHomePage(activity, item.user);
        });

        holder.favIcon.setOnClickListener(v -> {
            // Views and count change before item.fav flips at the end, so each branch reads the
            // state from before the tap. Example: fav true with 7 likes shows 6, calls
            // onItemInserted with the reply id and position, then fav becomes false.
            if (item.fav) {
                holder.favIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_feed_like));
                holder.favCountText.setText(String.valueOf(--item.favCount));
                activity.onItemInserted(item.id, position);
            } else {
                holder.favIcon.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_feed_like_highlight));
                holder.favCountText.setText(String.valueOf(++item.favCount));
                activity.onItemRemoved(item.id, position);
            }
            item.fav = !item.fav;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return replies == null ? 0 : replies.size();
    }

    /**
     * Looks up each child view once when the holder is created, so every bind reuses the same
     * references.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userIcon;
        TextView        userName;
        TextView        layerText;
        TextView        timeText;
        TextView        favCountText;
        ImageView       favIcon;
        ImageView       bestIcon;
        TextView        contentText;
        MyNineGridLayout picturesLayout;
        ReplyCommentsView commentsView;

        ReplyViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.iv_user_icon);
            userName = itemView.findViewById(R.id.tv_user_name);
            layerText = itemView.findViewById(R.id.tv_layer);
            timeText = itemView.findViewById(R.id.tv_time);
            favCountText = itemView.findViewById(R.id.tv_fav_num);
            favIcon = itemView.findViewById(R.id.iv_fav);
            bestIcon = itemView.findViewById(R.id.iv_best);
            contentText = itemView.findViewById(R.id.tv_content);
            picturesLayout = itemView.findViewById(R.id.v_pics);
            commentsView = itemView.findViewById(R.id.v_comments);
        }
    }
}
