/*
 * Handles the result of the cover upload started by CoverBitmapConsumer: success stores the
 * uploaded object's URL on that consumer's video item, failure only logs.
 */
package com.welrolin.quba.view

import android.util.Log
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.ServiceException

/**
 * 上传视频首桢截图回调
 */
class ThumbUploadCallback internal constructor(
        private val parent: CoverBitmapConsumer,
        private val objectName: String) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        parent.videoItem.apply {
                    // The URL is built from the same objectName the upload used, so it points at
                    // this cover.
                    thumbUrl = app.util.OssHelper.objectUrl(objectName)
        }
        Log.d("PostVideo", "thumb url is -> ${parent.videoItem.thumbUrl}")
    }

    override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
        // Only the service message is logged, which prints null when serviceException is null;
        // thumbUrl is left unchanged.
        Log.d("PostVideo", "thumb url is -> ${serviceException?.rawMessage}")
    }
}
