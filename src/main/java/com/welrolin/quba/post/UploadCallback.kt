package com.welrolin.quba.post

import android.util.Log
import app.util.ToastUtil
import b.a.a.a.a.e.ta
import b.a.a.a.a.e.ua

/**
 * 上传结果
 */
internal class UploadCallback(private val task: FileUploadTask, private val objectKey: String)
    : b.a.a.a.a.a.a_2<ta, ua> {

    override fun a(request: ta, result: ua) {
        val url = String.format("http://%s.%s/%s", task.presenter.bucketName,
                task.presenter.endPoint, objectKey)

        synchronized(task.presenter.uploadMediaInfo) {
            if (!task.presenter.uploadList.containsKey(task.fileName)) {
                task.presenter.uploadList[task.fileName] = url
            }
            synchronized(task.presenter.lock) {
                --task.presenter.uploadCount
                if (task.presenter.uploadCount == 0) {
                    com.luck.picture.lib.j.e_2.a(task.presenter.hostContext)
                    task.presenter.post()
                }
            }
        }
    }

    override fun a(request: ta, clientException: b.a.a.a.a.b_2?, serviceException: b.a.a.a.a.f_2?) {
        task.presenter.viewListener?.onUploadFinished()
        ToastUtil.showToast("文件上传失败，请重试")
        clientException?.printStackTrace()
        if (serviceException != null) {
            Log.e("ErrorCode", serviceException.a())
            Log.e("RequestId", serviceException.g())
            Log.e("HostId", serviceException.b())
            Log.e("RawMessage", serviceException.f())
        }
    }
}
