/*
 * A reply to a post exposed through IComment, carrying its author, content items, like state and
 * count, floor and the CommentListItem comments nested under it.
 */
package com.welrolin.quba.model;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ReplyListItem implements Serializable, IComment{
    public int commentCount;
    public ArrayList<CommentListItem>  comments;
    public ArrayList<PostContentItem> content;
    public long createTime;
    public boolean fav;
    public int favCount;
    public int floor;
    public long id;
    //回复的帖子id
    public long postId;
    public long updateTime;

    public UserInfo user;//回复者

    /**
     * Reports commentCount, where CommentListItem always reports 0.
     */
    @Override
    public int getCommonCount() {
        return commentCount;
    }

    /**
     * Returns id itself, unlike CommentListItem.getId, which returns replyId.
     */
    @Override
    public long getId() {
        return id;
    }

    /**
     * Same rule as CommentListItem.getSummary: first type-1 item trimmed and ellipsized to 30, ""
     * otherwise.
     */
    public String getSummary() {
        if (content == null) {
            return "";
        }
        for (PostContentItem item : content) {
            if (item.getType() == 1) {
                return StringUtils.ellipsize(item.getContent().trim(), 30);
            }
        }
        return "";
    }

    @NotNull @Override
    public UserInfo getUser() {
        return user;
    }
}
