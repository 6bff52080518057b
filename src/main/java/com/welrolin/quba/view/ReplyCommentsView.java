/*
 * Preview of the nested comments under one reply: up to two comment lines plus a total-count
 * label. setData decides what is visible from the reply's commentCount and comments list, then
 * calls bindComment for each line it shows. bindComment builds text from the commenter name, an
 * optional replied-to name and a summary of the content, and adds clickable name spans. It
 * attaches one touch listener that routes taps to ReplyItemClickListener and long presses to
 * PostDetailActivity. The spans and the listener read the context field kept here.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.StringUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.model.CommentListItem;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.ReplyListItem;
import com.welrolin.quba.model.UserInfo;

public class ReplyCommentsView extends LinearLayout {

    /**
     * Package-visible so the name spans and ReplyItemClickListener can open screens with it.
     */
    Context context;

    private TextView firstComment;
    private TextView secondComment;
    private TextView moreComment;

    public ReplyCommentsView(Context context) {
        this(context, null);
    }

    public ReplyCommentsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_reply_comment, this);
        this.context = context;
        firstComment = findViewById(R.id.tv_comment1);
        secondComment = findViewById(R.id.tv_comment2);
        moreComment = findViewById(R.id.tv_more);
    }

    /**
     * 绑定数据
     */
    public void setData(int pos, ReplyListItem replyItem) {
        // A count of zero or below hides the whole block, leaving the child views as they were
        // last bound.
        if (replyItem.commentCount <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            CommentListItem comment1 = null;
            CommentListItem comment2 = null;
            // Only the first two entries of comments are shown; a null or empty list leaves both
            // null, so both lines are hidden.
            if (replyItem.comments != null && replyItem.comments.size() >= 1) {
                comment1 = replyItem.comments.get(0);
                if (replyItem.comments.size() >= 2) {
                    comment2 = replyItem.comments.get(1);
                }
            }
            UserInfo user = replyItem.user;

            // The reply author's id, or -1 when the reply has no user; bindComment compares it to
            // drop the replied-to name.
            long usrId = user == null ? -1 : user.getId();

            if (comment1 == null) {
                firstComment.setVisibility(View.GONE);
            } else {
                firstComment.setVisibility(View.VISIBLE);
                bindComment(firstComment, replyItem, comment1, usrId, pos, 0);
            }
            if (comment2 == null) {
                secondComment.setVisibility(View.GONE);
            } else {
                secondComment.setVisibility(View.VISIBLE);
                bindComment(secondComment, replyItem, comment2, usrId, pos, 1);
            }
            // The label hides only when the list is present and already holds the whole count;
            // e.g. commentCount 5 with 2 loaded shows it with the total 5, and a null list always
            // shows it.
            if (replyItem.comments != null && replyItem.commentCount <= replyItem.comments.size()) {
                moreComment.setVisibility(View.GONE);
            } else {
                moreComment.setVisibility(View.VISIBLE);
                moreComment.setText(getResources().getString(R.string.total_comment, replyItem.commentCount));
            }
        }
    }

    /*
     * 绑定评论数据
     */
    private void bindComment(TextView commentView, ReplyListItem replyItem, CommentListItem comment, long usrId, int pos, int index) {
        //评论者
        StringBuilder sb = new StringBuilder();
        // The builder is filled in a fixed order of commenter, reply marker, separator, then
        // content, because the span offsets below are computed from that order.
        String commentUserName = "";
        if (comment.commentUser != null) {
            commentUserName = comment.commentUser.getNickName();
            if (!TextUtils.isEmpty(commentUserName)) {
                sb.append(commentUserName);
            }
        }
        String repliedUserName = "";
        //被回复用户
        if (comment.repliedUser != null && comment.repliedUser.getId() != usrId) {
            // Skipped when the replied-to user is the reply's author, so a direct answer shows
            // only the commenter.
            repliedUserName = comment.repliedUser.getNickName();
            if (!TextUtils.isEmpty(repliedUserName)) {
                sb.append(getResources().getString(R.string.reply_someone, repliedUserName));
            }
        }
        // A fixed separator character between the names and the content, appended even when both
        // names are empty.
        sb.append((char) 65306);

        String preview = "";
        //评论内容
        if (comment.content != null && comment.content.size() > 0) {
            // Types 1 to 4 map to the text itself or to the picture, video and voice labels; every
            // item's preview is appended with nothing between them.
            for (PostContentItem item : comment.content) {
                switch (item.getType()) {
                    case 1://文本
                        preview = item.getContent();
                        break;
                    case 2://图片
                        preview = getResources().getString(R.string.content_picture);
                        break;
                    case 3://视频
                        preview = getResources().getString(R.string.content_video);
                        break;
                    case 4://语音
                        preview = getResources().getString(R.string.content_voice);
                        break;
                }
                sb.append(preview);
            }
        }

        SpannableStringBuilder sbUser = new SpannableStringBuilder();
        sbUser.append(sb);
        if (!TextUtils.isEmpty(commentUserName)) {
            StringUtils.setClickableColorSpan(sbUser, 0, commentUserName.length(), getResources().getColor(R.color.blue_e2), new CommentUserSpan(this, comment));
        }
        if (!TextUtils.isEmpty(repliedUserName)) {
            // The offsets assume reply_someone puts the replied name two characters after the
            // commenter's name, or at index 2 when there is none; e.g. commenter "Ann" and replied
            // "Bob" give start 5 and end 9. Changing that string needs these numbers changed too.
            int start = 2;
            if (!TextUtils.isEmpty(commentUserName)) {
                start = commentUserName.length() + 2;
            }
            StringUtils.setClickableColorSpan(sbUser, start, start + repliedUserName.length() + 1, getResources().getColor(R.color.blue_e2), new CommentRepliedSpan(this, comment));
        }

        // LinkMovementMethod lets the ClickableSpans receive taps.
        commentView.setMovementMethod(LinkMovementMethod.getInstance());
        commentView.setText(sbUser);

        ReplyItemClickListener clickListener = new ReplyItemClickListener(this, replyItem, comment);

        //长按监听
        View.OnLongClickListener longClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog opens only inside PostDetailActivity, with the adapter position and
                // line index 0 or 1; the long press is consumed either way.
                if (context instanceof PostDetailActivity) {
                    ((PostDetailActivity) context).showCommentDialog(pos, index);
                }
                return true;
            }
        };

        // One touch listener carries both the plain click and the long press.
        commentView.setOnTouchListener(new SpanClickTouchListener(clickListener, longClickListener));

    }
}
