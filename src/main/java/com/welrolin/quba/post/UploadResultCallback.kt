/*
 * Adapts OSS completion for ResultUploadTask: success becomes the object's URL and any failure
 * becomes null. Both go to the caller's callback on the SDK's callback thread, without error
 * details.
 */
package com.welrolin.quba.post

import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 把上传结果回调给调用方
 */

internal class UploadResultCallback(private val task: ResultUploadTask, private val objectKey: String)
    : com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        val url = task.presenter.objectUrl(objectKey)
        task.callback(url)
    }

    override fun onFailure(request: PutObjectRequest, clientException: com.alibaba.sdk.android.oss.ClientException?, serviceException: com.alibaba.sdk.android.oss.ServiceException?) {
        task.callback(null)
    }


}
