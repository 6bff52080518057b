/*
 * A plain mutable holder for one shareable item: title, subtitle, link and share URLs, creation
 * time, display content and two flags. Nothing is checked, so each object field stays null and
 * createTime stays 0 until set. A new item is visible but not selected.
 */
package com.welrolin.quba.view.info;

public class ShareInfo {
    private String title;
    private String subtitle;
    private String linkUrl;
    private String shareUrl;
    private long createTime;
    /**
     * The = true initialiser applies only to visible; selected keeps the boolean default false.
     */
    private boolean selected, visible = true;
    private CharSequence content;

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
