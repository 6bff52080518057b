/*
 * A shared, stateless progress listener for FileUploadTask puts that only logs the bytes sent
 * against the total for each request.
 */
package com.welrolin.quba.post

import android.util.Log
import com.alibaba.sdk.android.oss.model.PutObjectRequest

/**
 * 上传进度
 */

internal object UploadProgressLogger : com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest> {
    override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize)
    }
}
