/*
 * Click handler for a comment preview line: opens ReplyDetailActivity from the owner view's
 * context, passing the whole reply under "reply_info" and the tapped comment's id under
 * "comment_id".
 */
package com.welrolin.quba.view;

import android.content.Intent;
import android.view.View;

import com.welrolin.quba.activity.ReplyDetailActivity;
import com.welrolin.quba.model.CommentListItem;
import com.welrolin.quba.model.ReplyListItem;

class ReplyItemClickListener implements View.OnClickListener {
    final ReplyCommentsView owner;
    final ReplyListItem replyItem;
    final CommentListItem commentItem;

    ReplyItemClickListener(ReplyCommentsView owner, ReplyListItem replyItem, CommentListItem commentItem) {
        this.owner = owner;
        this.replyItem = replyItem;
        this.commentItem = commentItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ReplyDetailActivity.class);
        // putExtra takes the reply object directly, so ReplyListItem must stay Serializable or
        // Parcelable for this to compile.
        intent.putExtra("reply_info", replyItem);
        intent.putExtra("comment_id", commentItem.id);
        owner.context.startActivity(intent);
    }
}
