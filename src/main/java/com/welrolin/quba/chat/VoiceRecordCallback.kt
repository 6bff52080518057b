/*
 * Handles a finished recording. An empty path shows an error toast. Otherwise the file is
 * uploaded, and VoiceUploadCallback carries the recording time forward.
 */
package com.welrolin.quba.chat

import android.text.TextUtils
import app.util.ToastUtil

internal class VoiceRecordCallback(val activity: ChatActivity) : (String?, Int) -> Unit {
    override fun invoke(path: String?, time: Int) {
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast("录音出现异常，请稍微重试～")
        } else {
            ToastUtil.showToast("录制成功～")
            // If uploadPresent is null, the upload is skipped.
            activity.uploadPresent?.uploadForResult(path!!, VoiceUploadCallback(this, time))
        }
    }
}
