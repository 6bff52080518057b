/*
 * Mutable holder for one message: its text, id, type number, read flag, sender nickname, timestamp
 * and the ReplyListItem it relates to, with plain getters and setters.
 */
package com.welrolin.quba.model;

public class MessageInfo {

    String content;
    long id;
    int messageType;
    /** 此消息是否被读 */
    boolean read;
    ReplyListItem replyListItem; //消息关联的帖子和评论信息
    /**
     * Boxed Long, so it is null until set; unboxing getTimestamp() into a long then throws
     * NullPointerException.
     */
    Long timestamp;
    String userNickName;

    public MessageInfo() {
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getMessageType() {
        return messageType;
    }

    public ReplyListItem getReplyListItem() {
        return replyListItem;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * false until setRead(true) runs, since boolean fields default to false.
     */
    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReplyListItem(ReplyListItem replyListItem) {
        this.replyListItem = replyListItem;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }
}
