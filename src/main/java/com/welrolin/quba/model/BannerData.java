package com.welrolin.quba.model;

/**
 * One banner of banner/list_by_type: its picture and what a tap opens
 * (relatedType 1 post, 2 circle, 3 topic, 4 user; relatedId that item's id).
 */
public class BannerData {

    long id;
    String backUrl;
    int relatedType;
    long relatedId;

    public long getId() {
        return id;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public long getRelatedId() {
        return relatedId;
    }
}
