/*
 * Completion callback for one image upload from HomepageEditInfoActivity to object storage. On
 * success it stores the object's URL in uploadedUrls under fieldKey. It saves the user info only
 * when each picked image, avatar and background, has a URL; every upload's callback runs this
 * check. On failure it hides the loading view and shows a retry toast on the UI thread.
 */
package com.welrolin.quba.activity;

import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;

class ImageUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final HomepageEditInfoActivity activity;
    final String objectKey;
    final String fieldKey;

    ImageUploadCallback(HomepageEditInfoActivity activity, String objectKey, String fieldKey){
        this.activity = activity;
        this.objectKey = objectKey;
        this.fieldKey = fieldKey;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String url = app.util.OssHelper.objectUrl(objectKey);
        activity.uploadedUrls.put(fieldKey, url);
        // wait until every selected image has been uploaded
        if(!TextUtils.isEmpty(activity.newAvatarPath) &&
                TextUtils.isEmpty(activity.uploadedUrls.get(activity.newAvatarPath))) {
            return;
        }
        if(!TextUtils.isEmpty(activity.newBackgroundPath) && TextUtils.isEmpty(activity.uploadedUrls.get(activity.newBackgroundPath))){
            return;
        }
        activity.saveUserInfo();
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // The storage SDK calls back on its own thread; views and toasts need the UI thread.
        activity.runOnUiThread(() -> {
            activity.loadingView.setVisibility(View.GONE);
            AppUtils.showToastText(activity, "上传图片失败，请重试");
        });
    }

}
