/*
 * Glide target that receives the downloaded file and hands it, with an optional callback, to the
 * post image view for display.
 */
package com.welrolin.quba.view

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class CallbackFileTarget(val view: PostImageView, val callback: (() -> Unit)?) :
        SimpleTarget<File>() {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {


        view.showFile(view.context, resource, callback)
    }
}
