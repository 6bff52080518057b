/*
 * Glide target that shows the loaded file in the post image view, then swaps in a long-click
 * handler that consumes nothing.
 */
package com.welrolin.quba.view

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

class LongClickFileTarget(val view: PostImageView) : SimpleTarget<File>() {

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        view.showFile(view.context, resource)
        // With a null imageView the safe call skips the swap and only the file is shown.
        view.imageView?.setOnLongClickListener(NoOpLongClickListener)
    }

}
