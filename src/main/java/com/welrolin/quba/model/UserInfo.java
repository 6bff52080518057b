/*
 * Holds one user's profile as a plain Serializable bean: identity, role and vip flags, counters,
 * profile text, image URLs, a linked WeChat name and the relationship flags fans and attention.
 * Every field is package-private and has a plain getter and setter, so classes in the same package
 * can also read or write fields directly. getSexStr is the only accessor that derives a value
 * rather than returning a field.
 */
package com.welrolin.quba.model;

import java.io.Serializable;
import java.util.List;

/**
 * No setter checks its argument, so counts may be negative and any string or the tag list may be
 * null.
 */
public class UserInfo implements Serializable {
    /**
     * Defaults to 0 until setId is called.
     */
    long id;

    boolean manager;

    String nickName;

    boolean vip;
    String vipBrief;

    // thumb up count
    int thrumbsUpCount;

    int postCount;
    int achievement;

    // 0. 秘密  1. 男   2. 女
    int sex;

    String brief;
    String birthday;
    /**
     * setTags stores the caller's list itself and getTags returns that same list, so changes made
     * through either side are shared.
     */
    List<String> tags;

    int fansCount;
    int attentionCount;

    String avatarUrl;
    String backUrl;

    String wechatName;

    boolean bindWechat;
    /**
     * The fans and attention flags are independent of fansCount and attentionCount, and setting
     * one never updates the matching count.
     */
    boolean fans;
    boolean attention;

    public int getAchievement() {
        return achievement;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBrief() {
        return brief;
    }

    public int getFansCount() {
        return fansCount;
    }

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Maps the sex code to a display label; any code outside 0 to 2 falls to the default and gets
     * the same label as 0. For example, setSex(5) followed by getSexStr() returns 秘密.
     */
    public String getSexStr() {
        String sexStr;
        switch (sex){
            case 0:sexStr = "秘密";break;
            case 1:sexStr = "男";break;
            case 2:sexStr  = "女";break;
            default:sexStr = "秘密";break;
        }
        return sexStr;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * The getter and setter pair is named ThumbUpCount but reads and writes the field
     * thrumbsUpCount, and default Java serialization records the field's name.
     */
    public int getThumbUpCount() {
        return thrumbsUpCount;
    }

    public String getVipBrief() {
        return vipBrief;
    }

    public String getWechatName() {
        return wechatName;
    }

    public boolean isAttention() {
        return attention;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public boolean isFans() {
        return fans;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThumbUpCount(int thrumbsUpCount) {
        this.thrumbsUpCount = thrumbsUpCount;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipBrief(String vipBrief) {
        this.vipBrief = vipBrief;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

}
