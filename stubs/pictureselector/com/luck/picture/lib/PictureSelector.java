// Stand-in for PictureSelector, old support-library API (com.luck.picture.lib), written for this project.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point: PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())...
 * .forResult(code) opens PictureSelectorActivity; in onActivityResult,
 * obtainMultipleResult(data) gives the chosen media.
 */
public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment == null ? null : fragment.getActivity(), fragment);
    }

    /** @param mimeType PictureMimeType.ofImage() or ofVideo() */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }

    /** The media chosen in the picker; empty when there is no result. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<LocalMedia> list = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (list != null) {
                result.addAll(list);
            }
        }
        return result;
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                data == null ? new ArrayList<LocalMedia>() : new ArrayList<>(data));
    }
}
