package com.welrolin.quba.post

import b.a.a.a.a.e.ta
import b.a.a.a.a.e.ua

/**
 * 把上传结果回调给调用方
 */

internal class UploadResultCallback(private val task: ResultUploadTask, private val objectKey: String)
    : b.a.a.a.a.a.a_2<ta, ua> {

    override fun a(request: ta, result: ua) {
        val url = String.format("http://%s.%s/%s", task.presenter.bucketName,
                task.presenter.endPoint, objectKey)
        task.callback(url)
    }

    override fun a(request: ta, clientException: b.a.a.a.a.b_2?, serviceException: b.a.a.a.a.f_2?) {
        task.callback(null)
    }


}
