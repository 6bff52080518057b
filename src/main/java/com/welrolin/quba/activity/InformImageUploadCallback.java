package com.welrolin.quba.activity;

import android.view.View;

import b.a.a.a.a.a.a_2;
import b.a.a.a.a.b_2;
import b.a.a.a.a.e.ga;
import b.a.a.a.a.e.ha;
import b.a.a.a.a.f_2;
import app.util.AppUtils;

/**
 * After the report image uploads, stores its public URL and submits the report. Failure hides
 * loading and asks for a retry.
 */
class InformImageUploadCallback implements a_2 {

    final InformActivity activity;
    final String objectKey;

    InformImageUploadCallback(InformActivity activity, String objectKey){
        this.activity = activity;
        this.objectKey = objectKey;
    }

    @Override
    public void a(ga request, ha result) {
        String url = String.format("http://%s.%s/%s", "example-img", "oss-cn-beijing.aliyuncs.com", objectKey);
        activity.uploadedImageUrl = url;
        activity.submitReport();
    }

    @Override
    public void a(ga request, b_2 clientException, f_2 serviceException) {
        activity.loadingView.setVisibility(View.GONE);
        AppUtils.showToastText(activity, "上传图片失败，请重试");
    }
}
