/*
 * Opens the image preview for a post at the tapped cover's index, which ThreeCoverViewHolder sets
 * to 0, 1 or 2.
 */
package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.activity.PreviewImageActivity
import com.welrolin.quba.model.PostDetail

class ThreeCoverClickListener(private val holder: ThreeCoverViewHolder,
                              private val position: Int,
                              private val detail: PostDetail) : View.OnClickListener {

    override fun onClick(v: View?) {
        PreviewImageActivity.startFromPost(holder.context, position, detail)
    }

}
