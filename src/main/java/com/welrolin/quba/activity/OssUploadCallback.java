/*
 * Handles the result of one image upload to object storage for CreateCircleActivity. Each success
 * records the uploaded URL under that image's key in the activity's shared uploadedUrls map. It
 * then calls createCircle only when every chosen image, avatar and background, has a non-empty
 * uploaded URL. An image that was not chosen is not waited for, so with neither chosen, any
 * success creates the circle.
 */
package com.welrolin.quba.activity;

import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;
import app.util.OssHelper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;

class OssUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final CreateCircleActivity activity;
    final String objectName;
    final String imageKey;

    OssUploadCallback(CreateCircleActivity activity, String objectName, String imageKey) {
        this.activity = activity;
        this.objectName = objectName;
        this.imageKey = imageKey;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String imageUrl = OssHelper.objectUrl(objectName);
        // The activity's avatarUrl and backgroundUrl serve as map keys, so imageKey must equal one
        // of them for the check below to count this upload. For example, with both images chosen,
        // the first success finds the other URL missing and waits; the second success finds both
        // and creates the circle.
        activity.uploadedUrls.put(imageKey, imageUrl);
        boolean imagesUploaded = true;
        if (!TextUtils.isEmpty(activity.avatarUrl)) {
            if (TextUtils.isEmpty(activity.uploadedUrls.get(activity.avatarUrl))) {
                imagesUploaded = false;
            }
        }
        if (!TextUtils.isEmpty(activity.backgroundUrl)) {
            if (TextUtils.isEmpty(activity.uploadedUrls.get(activity.backgroundUrl))) {
                imagesUploaded = false;
            }
        }
        if (imagesUploaded) {
            activity.createCircle();
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Any failed upload hides the loading view so the user can retry. The storage SDK calls
        // back on its own thread; views and toasts need the UI thread.
        activity.runOnUiThread(() -> {
            activity.loadingView.setVisibility(View.GONE);
            AppUtils.showToastText(activity, "上传图片失败，请重试");
        });
    }
}
