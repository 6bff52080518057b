/*
 * Uploads a single file under a random UUID key for callers of uploadForResult. It reports the
 * resulting URL, or null on failure, straight to the caller's callback, without touching the
 * presenter's countdown or URL map.
 */
package com.welrolin.quba.post

import android.text.TextUtils
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.net.URLConnection
import java.util.UUID

/**
 * 上传文件，并把结果回调给调用方
 */
internal class ResultUploadTask(val presenter: EditPostUploadPresent,
                                val fileName: String,
                                val callback: (String?) -> Unit) : Runnable {
    override fun run() {
        val objectKey = UUID.randomUUID().toString()
        if (TextUtils.isEmpty(objectKey)) {
            return
        }
        try {
            val metadata = ObjectMetadata()
            val fileType = URLConnection.guessContentTypeFromName(fileName)
            metadata.setContentType(fileType)
            val put = PutObjectRequest(presenter.bucketName, objectKey, fileName)
            put.metadata = metadata
            put.progressCallback = ResultProgressLogger
            presenter.initOss().asyncPutObject(put, UploadResultCallback(this, objectKey))
        } catch (e: Exception) {
            e.printStackTrace()
            // A synchronous failure reports null from this worker thread, with no UI notice.
            callback(null)
        }
    }
}
