/*
 * Receives the saved image path after a download, hides the preview's download button and shows a
 * toast that includes that path.
 */
package com.welrolin.quba.activity

import android.view.View
import android.widget.ImageView
import com.welrolin.quba.R.id as ViewIds
import app.util.ToastUtil

internal class DownloadSuccessCallback(private val activity: PreviewImageActivity) : (String) -> Unit {
    fun onDownloadComplete(it: String) {
        activity.findViewById<ImageView>(ViewIds.download)?.visibility = View.GONE
        ToastUtil.showToast("下载成功，图片存储在" + it)
    }

    override fun invoke(p1: String) {
        onDownloadComplete(p1)
    }
}
