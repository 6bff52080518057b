/*
 * Receives the outcome of each FileUploadTask put. On success it stores the object's URL under the
 * local path and counts the upload down; the upload that reaches zero clears the picture cache and
 * submits the post. On failure it only informs the user.
 */
package com.welrolin.quba.post

import android.util.Log
import app.thread.ThreadDispatcher
import app.util.ToastUtil
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult

/**
 * 上传结果
 */
internal class UploadCallback(private val task: FileUploadTask, private val objectKey: String)
    : com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        val url = task.presenter.objectUrl(objectKey)

        // Only the first URL for each path is kept, so duplicate paths in one draft share a URL,
        // but every callback still decrements the count.
        synchronized(task.presenter.uploadMediaInfo) {
            if (!task.presenter.uploadList.containsKey(task.fileName)) {
                task.presenter.uploadList[task.fileName] = url
            }
            synchronized(task.presenter.lock) {
                --task.presenter.uploadCount
                if (task.presenter.uploadCount == 0) {
                    com.luck.picture.lib.tools.PictureFileUtils.deleteCacheDirFile(task.presenter.hostContext)
                    task.presenter.post()
                }
            }
        }
    }

    /**
     * uploadCount is not decremented, so this attempt never posts. URLs from the files that did
     * succeed stay in uploadList for a retry.
     */
    override fun onFailure(request: PutObjectRequest, clientException: com.alibaba.sdk.android.oss.ClientException?, serviceException: com.alibaba.sdk.android.oss.ServiceException?) {
        // The storage SDK calls back on its own thread; views and toasts need the UI thread.
        ThreadDispatcher.postToUi {
            task.presenter.viewListener?.onUploadFinished()
            ToastUtil.showToast("文件上传失败，请重试")
        }
        clientException?.printStackTrace()
        if (serviceException != null) {
            Log.e("ErrorCode", serviceException.errorCode)
            Log.e("RequestId", serviceException.requestId)
            Log.e("HostId", serviceException.hostId)
            Log.e("RawMessage", serviceException.rawMessage)
        }
    }
}
