/*
 * Finishes the avatar part of third-party login once the upload ends. Both outcomes call
 * loginThirdParty with the owner's position and params; they differ only in whether
 * profile_image_url was added.
 */
package com.welrolin.quba.activity.login;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;

class OssUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final ImageUploadTarget owner;
    final String key;

    OssUploadCallback(ImageUploadTarget owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        //after success
        String url = app.util.OssHelper.objectUrl(key);//获得url
        // Writes into the owner's shared params map, so the URL travels in the same map that is
        // passed to loginThirdParty on the next line.
        owner.params.put("profile_image_url", url);
        owner.host.fragment.loginThirdParty(owner.position, owner.params);
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        //upload failed, continue login without avatar url
        Log.e("QB-FragmentNewUserLogin", "OSSCompletedCallback onFailure");
        owner.host.fragment.loginThirdParty(owner.position, owner.params);
    }
}
