// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.config;

/** Media kinds (ofImage, ofVideo, ...) and checks on MIME type strings ("image/gif", ...). */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.toLowerCase().startsWith("image/gif");
    }

    public static boolean isVideo(String pictureType) {
        return pictureType != null && pictureType.startsWith("video");
    }

    /** The media kind of a MIME type string: ofImage(), ofVideo() or ofAudio(). */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return ofImage();
        }
        if (pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }
}
