/*
 * Holds a new comment's content items and which comment and user it answers.
 */
package com.welrolin.quba.model;

import java.util.List;

/**
 * 新评论
 */

public class Comment {
    public List<PostContentItem> content;
    //回复的评论楼层id
    public long replyId;
    public long replyUserId;
}
