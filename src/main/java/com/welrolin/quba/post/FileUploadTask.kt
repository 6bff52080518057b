package com.welrolin.quba.post

import android.text.TextUtils
import b.a.a.a.a.e.ia
import b.a.a.a.a.e.ta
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
            val metadata = ia()
            val fileType = URLConnection.guessContentTypeFromName(fileName)
            metadata.e(fileType)
            val put = ta(presenter.bucketName, objectKey, fileName)
            put.a(metadata)
            put.a(UploadProgressLogger)
            presenter.initOss().a(put, UploadCallback(this, objectKey))
        } catch (e: Exception) {
            // a failed request is dropped silently
        }
    }
}
