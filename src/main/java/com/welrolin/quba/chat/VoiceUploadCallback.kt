/*
 * Receives the uploaded voice file's url and acts on the UI thread: a failure toast for an empty
 * url, otherwise a send through SendVoiceRunnable.
 */
package com.welrolin.quba.chat

import android.text.TextUtils
import app.util.ToastUtil

/**
 * position is the time value that VoiceRecordCallback received with the recording.
 */
internal class VoiceUploadCallback(val outer: VoiceRecordCallback, val position: Int) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (TextUtils.isEmpty(url)) {
            outer.activity.runOnUiThread { ToastUtil.showToast("上传失败，请重新上传") }
        } else {
            outer.activity.runOnUiThread(SendVoiceRunnable(this, url))
        }
    }

}
