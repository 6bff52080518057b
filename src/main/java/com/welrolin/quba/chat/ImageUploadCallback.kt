/*
 * Receives an uploaded image's url. A null or empty url shows a failure toast; otherwise the image
 * message is sent. Both go through runOnUiThread, so they run on the UI thread whichever thread
 * invokes this callback.
 */
package com.welrolin.quba.chat

import android.text.TextUtils
import app.util.ToastUtil

internal class ImageUploadCallback(val activity: ChatActivity) : (String?) -> Unit {
    override fun invoke(url: String?) {
        if (TextUtils.isEmpty(url)) {
            activity.runOnUiThread { ToastUtil.showToast("上传失败，请重新上传") }
        } else {
            activity.runOnUiThread(SendUploadedImageRunnable(this, url))
        }
    }

}
