package com.welrolin.quba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a new post (post/new).
 */
public class Post {
    public String title;
    public String summary;
    public long groupId;
    public int type;
    public List<String> topics;
    public ArrayList<PostContentItem> content;
    public double latitude;
    public double longitude;
    public String city;
    public String poi;
}
