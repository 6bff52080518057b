package com.welrolin.quba.model;

import java.io.Serializable;

/**
 * One block of a post, reply or comment: type 1 text, 2 image, 3 video, 4 voice. content is the
 * text or the media's URL; width, height, duration and thumb describe the media.
 */
public class PostContentItem implements Serializable {
    int type;
    String content;
    int width;
    int height;
    int duration;
    String thumb;
    String thumbUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
