/*
 * Opens the image preview for a single-cover post at image index 0, using the holder's context.
 */
package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.activity.PreviewImageActivity
import com.welrolin.quba.model.PostDetail

class SingleCoverClickListener(private val holder: SingleCoverViewHolder,
                               private val postDetail: PostDetail) : View.OnClickListener {

    override fun onClick(v: View?) {
        PreviewImageActivity.startFromPost(holder.context, 0, postDetail)
    }

}
