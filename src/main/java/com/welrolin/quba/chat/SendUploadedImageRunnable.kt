/*
 * Sends an image message with the url that ImageUploadCallback has already checked is non-empty.
 */
package com.welrolin.quba.chat

internal class SendUploadedImageRunnable(private val outer: ImageUploadCallback, private val url: String?) : Runnable {
    override fun run() {
        outer.activity.sendImageMessage(url!!)
    }
}
