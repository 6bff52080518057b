/*
 * Uploads one media file of a post draft under a random UUID object key, with a content type
 * guessed from the file name. It hands the outcome to UploadCallback, which records the URL and
 * advances the presenter's countdown.
 */
package com.welrolin.quba.post

import android.text.TextUtils
import app.thread.ThreadDispatcher
import app.util.ToastUtil
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import java.net.URLConnection
import java.util.UUID

/**
 * 上传文件
 */
internal class FileUploadTask(val presenter: EditPostUploadPresent, val fileName: String)
    : Runnable {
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
            put.progressCallback = UploadProgressLogger
            presenter.initOss().asyncPutObject(put, UploadCallback(this, objectKey))
        } catch (e: Exception) {
            e.printStackTrace()
            ThreadDispatcher.postToUi {
                presenter.viewListener?.onUploadFinished()
                ToastUtil.showToast("文件上传失败，请重试")
            }
        }
    }
}
