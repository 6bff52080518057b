/*
 * When MediaUtils delivers a frame, passes it to PostVideoItem.setVideo together with the content
 * item and position fixed at construction.
 */
package com.welrolin.quba.view

import android.graphics.Bitmap
import android.util.Log
import app.cache.MediaUtils
import com.welrolin.quba.model.PostContentItem

internal class VideoCoverCallback(
        private val videoItem: PostVideoItem,
        private val contentItem: PostContentItem,
        private val position: Int) : MediaUtils.FrameCallback {
    override fun onFrameLoaded(bitmap: Bitmap) {
        Log.d("PostVideo", "setVideo url is 3-> $bitmap")
        videoItem.setVideo(contentItem, position, bitmap)
    }
}
