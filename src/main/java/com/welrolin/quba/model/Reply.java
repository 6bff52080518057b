/*
 * Holds a reply's content items and the id of the post it answers, read and written through plain
 * getters and setters.
 */
package com.welrolin.quba.model;

import java.util.List;

public class Reply {
    List<PostContentItem> content;
    //回复的帖子id
    long postId;

    public List<PostContentItem> getContent() {
        return content;
    }

    public long getPostId() {
        return postId;
    }

    public void setContent(List<PostContentItem> content) {
        this.content = content;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }
}
