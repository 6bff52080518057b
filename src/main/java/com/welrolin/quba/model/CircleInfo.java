/*
 * Serializable data holder for a circle: its images, place names, description, counts, membership
 * flag and status, plus a list of posts. @SerializedName maps postDetailList to the JSON key
 * topPosts; the other annotated names match their fields. Most fields are package-private behind
 * getters and setters. clockShow and contributeValue are public. postDetailList, createTime and
 * contributeValue have no setter.
 */
package com.welrolin.quba.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CircleInfo implements Serializable {

    String avatarUrl;
    String backUrl;
    String cityName;
    /**
     * Starts at 0, so a circle read by Gson from JSON without createTime reports 0; Gson keeps
     * field initializers when it builds the object through the no-argument constructor.
     */
    @SerializedName("createTime")
    long createTime = 0;
    String description;
    long id;
    boolean inGroup;
    int memberCount;
    String name;
    int newPostCount;
    int postCount;

    String provinceName;
    String type;
    List<String> userAvatars;
    String userStatus;

    @SerializedName("clockShow")
    public boolean clockShow;

    /**
     * No getter or setter exists for this value; callers read and write the public field directly.
     */
    @SerializedName("contributeValue")
    public int  contributeValue;

    /**
     * Each PostDetail may hold a CircleInfo in its group field, so Java serialization of a circle
     * also walks its posts and their circles.
     */
    @SerializedName("topPosts")
    List<PostDetail> postDetailList;

    /**
     * Also used by PostDetail to create an empty circle when none is given, leaving every field at
     * its default.
     */
    public CircleInfo() {
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public int getNewPostCount() {
        return newPostCount;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no topPosts key.
     */
    public List<PostDetail> getPostDetailList() {
        return postDetailList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<String> getUserAvatars() {
        return userAvatars;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public boolean isClockShow() {
        return clockShow;
    }

    /**
     * false unless the JSON or setInGroup sets it.
     */
    public boolean isInGroup() {
        return inGroup;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setClockShow(boolean clockShow) {
        this.clockShow = clockShow;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserAvatars(List<String> userAvatars) {
        this.userAvatars = userAvatars;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
