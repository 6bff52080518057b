/*
 * Groups one batch of ReplyListItem entries with count, next-page, post-id, total and type
 * numbers.
 */
package com.welrolin.quba.model;

import java.util.List;

public class ReplyList {

    public int count;
    public int nextPage;
    //回复的帖子id
    public int postId;
    public List<ReplyListItem> replys;
    public int total;
    public int type;
}
