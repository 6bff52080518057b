/*
 * A comment entry exposed through IComment, with its author, the replied-to user, content items,
 * like state and count, floor and timestamps.
 */
package com.welrolin.quba.model;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentListItem implements Serializable, IComment{
    public UserInfo commentUser;
    public List<PostContentItem> content;
    public long createTime;
    public boolean fav;
    public int favCount;
    public int floor;
    public long id;
    public UserInfo repliedUser;
    //回复的帖子id
    public long replyId;
    public long updateTime;


    /**
     * Reports replyId rather than the id field, so IComment callers receive the value stored as
     * replyId.
     */
    @Override
    public long getId() {
        return replyId;
    }

    /**
     * Uses the first type-1 item, trimmed and shortened by StringUtils.ellipsize to 30; returns ""
     * when content is null or holds no type-1 item.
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

    @Override
    public @NotNull UserInfo getUser() {
        return commentUser;
    }

    /**
     * Always 0 for this type.
     */
    @Override
    public int getCommonCount() {
        return 0;
    }
}
