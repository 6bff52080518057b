// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

/** Chained options of one picker launch; forResult opens the picker. */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        config.maxSelectNum = max;
        return this;
    }

    /** PictureConfig.SINGLE returns at the first tap; MULTIPLE collects up to maxSelectNum. */
    public PictureSelectionModel selectionMode(int mode) {
        config.selectionMode = mode;
        return this;
    }

    /** Recorded; this stand-in has no camera tile. */
    public PictureSelectionModel isCamera(boolean camera) {
        config.isCamera = camera;
        return this;
    }

    /** Whether GIF pictures are listed. */
    public PictureSelectionModel isGif(boolean gif) {
        config.isGif = gif;
        return this;
    }

    /** Recorded; this stand-in has no preview screen. */
    public PictureSelectionModel previewImage(boolean preview) {
        config.enablePreview = preview;
        return this;
    }

    /** Recorded; this stand-in has no preview screen. */
    public PictureSelectionModel previewVideo(boolean preview) {
        config.enPreviewVideo = preview;
        return this;
    }

    /** Writes a JPEG copy of each picked picture (compressPath). */
    public PictureSelectionModel compress(boolean compress) {
        config.isCompress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        config.compressQuality = quality;
        return this;
    }

    /** Pictures up to this many KB are not re-encoded (compressPath is the original). */
    public PictureSelectionModel minimumCompressSize(int kb) {
        config.minimumCompressSize = kb;
        return this;
    }

    /** Writes a copy of each picked picture cut to the aspect ratio (cutPath). */
    public PictureSelectionModel enableCrop(boolean crop) {
        config.enableCrop = crop;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        config.aspectRatioX = x;
        config.aspectRatioY = y;
        return this;
    }

    /** Media shown as already picked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        config.selectionMedias = selection == null ? new ArrayList<LocalMedia>() : new ArrayList<>(selection);
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        config.style = style;
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        if (selector.getFragment() != null) {
            selector.getFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
