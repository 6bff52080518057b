/*
 * Groups one batch of CommentListItem entries with its count, next-page, total, type and reply-id
 * numbers.
 */
package com.welrolin.quba.model;

import java.util.List;

public class CommentList {
    public List<CommentListItem> comments;
    public int count;
    public int nextPage;
    //回复的帖子id
    public int replyId;
    public int total;
    public int type;
}
