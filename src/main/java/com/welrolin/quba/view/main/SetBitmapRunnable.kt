/*
 * Puts the blurred bitmap into the task's ImageView; it is posted to the main looper.
 */
package com.welrolin.quba.view.main

import android.graphics.Bitmap

class SetBitmapRunnable(val task: BlurBitmapRunnable,val bitmap:Bitmap) :Runnable {
    override fun run() {
        task.imageView.setImageBitmap(bitmap)
    }

}
