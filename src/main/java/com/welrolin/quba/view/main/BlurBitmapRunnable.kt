/*
 * Blurs the bitmap with StackBlur on whatever thread runs it, then posts the result to the main
 * looper, where SetBitmapRunnable puts it into imageView.
 */
package com.welrolin.quba.view.main

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import net.qiujuer.genius.blur.StackBlur

class BlurBitmapRunnable(val bitmap: Bitmap, val imageView: ImageView) : Runnable {
    override fun run() {

        var blur = StackBlur.blur(
            bitmap,
            50,
            false
        )

        Handler(Looper.getMainLooper()).post(SetBitmapRunnable(this, blur))

    }

}
