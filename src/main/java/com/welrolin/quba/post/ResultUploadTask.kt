package com.welrolin.quba.post

import android.text.TextUtils
import b.a.a.a.a.e.ia
import b.a.a.a.a.e.ta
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
            val metadata = ia()
            val fileType = URLConnection.guessContentTypeFromName(fileName)
            metadata.e(fileType)
            val put = ta(presenter.bucketName, objectKey, fileName)
            put.a(metadata)
            put.a(ResultProgressLogger)
            presenter.initOss().a(put, UploadResultCallback(this, objectKey))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
