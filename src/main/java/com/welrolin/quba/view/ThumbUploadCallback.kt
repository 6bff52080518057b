package com.welrolin.quba.view

import android.util.Log
import b.a.a.a.a.a.a_2
import b.a.a.a.a.b_2
import b.a.a.a.a.e.ga
import b.a.a.a.a.e.ha
import b.a.a.a.a.f_2

/**
 * 上传视频首桢截图回调
 */
class ThumbUploadCallback internal constructor(
        private val parent: CoverBitmapConsumer,
        private val objectName: String) : a_2<ga, ha> {
    override fun a(request: ga, result: ha) {
        parent.videoItem.apply {
                    // The URL is built from the object name alone, and thumbUrl is set only on
                    // success.
                    thumbUrl = String.format("http://%s.%s/%s",
                            "sample-bucket", "oss-cn-beijing.aliyuncs.com", objectName)
        }
        Log.d("PostVideo", "thumb url is -> ${parent.videoItem.thumbUrl}")
    }

    /**
     * On failure thumbUrl stays unchanged and only the service error is logged.
     */
    override fun a(request: ga, clientException: b_2, serviceException: f_2) {
        Log.d("PostVideo", "thumb url is -> ${serviceException.f()}")
    }
}
