package com.welrolin.quba.view.main

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import app.cache.MediaUtils
import com.welrolin.quba.R.id as ViewIds

/**
 * Shows a video's first frame, read by MediaUtils.loadThumbnail on the main thread, as the post
 * card's picture (iv_pic of the given card view).
 */
class TaskView(private val view: View) : MediaUtils.FrameCallback {
    override fun onFrameLoaded(bitmap: Bitmap?) {
        if (bitmap != null) {
            view.findViewById<ImageView>(ViewIds.iv_pic).setImageBitmap(bitmap)
        }
    }
}
