/*
 * Completion callback for the single image attached to a report in InformActivity. On success it
 * stores the object's URL in uploadedImageUrl and calls submitReport at once, so the report is
 * sent only after the upload finishes. On failure nothing is submitted; the loading view is hidden
 * and a retry toast is shown on the UI thread.
 */
package com.welrolin.quba.activity;

import android.view.View;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import app.util.AppUtils;

class InformImageUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    final InformActivity activity;
    final String objectKey;

    InformImageUploadCallback(InformActivity activity, String objectKey){
        this.activity = activity;
        this.objectKey = objectKey;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        String url = app.util.OssHelper.objectUrl(objectKey);
        activity.uploadedImageUrl = url;
        activity.submitReport();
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
