/*
 * Plain data holder for one post in a list; package-private fields, no methods.
 */
package com.welrolin.quba.model;

/**
 * 文章列表信息类
 */
public class PostListItem {
    String id;
    String userId;
    String groupId;
    String title;
    String summary;
    String content;
    int browseCount;
    int favCount;
    int replyCount;
}
