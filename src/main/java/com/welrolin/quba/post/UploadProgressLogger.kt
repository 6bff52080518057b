package com.welrolin.quba.post

import android.util.Log
import b.a.a.a.a.e.ta

/**
 * 上传进度
 */

internal object UploadProgressLogger : b.a.a.a.a.a.b_2<ta> {
    override fun a(request: ta, currentSize: Long, totalSize: Long) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize)
    }
}
