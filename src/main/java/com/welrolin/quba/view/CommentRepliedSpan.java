/*
 * Clickable span over the replied-to user's name in a comment preview built by ReplyCommentsView;
 * a tap passes the owner's context and the comment's repliedUser to UserUtils.openHomePage.
 */
package com.welrolin.quba.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UserUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CommentListItem;

class CommentRepliedSpan extends ClickableSpan {

    final ReplyCommentsView owner;
    final CommentListItem commentItem;

    CommentRepliedSpan(ReplyCommentsView owner, CommentListItem commentItem) {
        this.owner = owner;
        this.commentItem = commentItem;
    }

    @Override
    public void onClick(@NonNull View widget) {
        UserUtils.openHomePage(owner.context, commentItem.repliedUser);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Draws the span in blue_e2 with no underline, the same look as the commenter span, so
        // both names read alike.
        ds.setColor(owner.getResources().getColor(R.color.blue_e2));
        ds.setUnderlineText(false);
    }
}
