// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

/** The options of the picker screen being opened (one at a time). */
public final class PictureSelectionConfig {

    public int mimeType = PictureConfig.TYPE_IMAGE;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    public boolean isCamera = true;
    public boolean isGif;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean isCompress;
    public int compressQuality = 90;
    public int minimumCompressSize = 100;
    public boolean enableCrop;
    public int aspectRatioX;
    public int aspectRatioY;
    public List<LocalMedia> selectionMedias = new ArrayList<>();
    public PictureParameterStyle style;

    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /** Starts a new set of options with the defaults. */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
