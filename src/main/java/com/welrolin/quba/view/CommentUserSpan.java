/*
 * Clickable span over the commenter's name at the start of a comment preview built by
 * ReplyCommentsView; a tap passes the owner's context and the comment's commentUser to
 * UserUtils.openHomePage.
 */
package com.welrolin.quba.view;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UserUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CommentListItem;

class CommentUserSpan extends ClickableSpan {

    final ReplyCommentsView owner;
    final CommentListItem commentItem;

    CommentUserSpan(ReplyCommentsView owner, CommentListItem commentItem) {
        this.owner = owner;
        this.commentItem = commentItem;
    }

    @Override
    public void onClick(@NonNull View widget) {
        UserUtils.openHomePage(owner.context, commentItem.commentUser);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look with blue_e2 text and no underline.
        ds.setColor(owner.getResources().getColor(R.color.blue_e2));
        ds.setUnderlineText(false);
    }
}
