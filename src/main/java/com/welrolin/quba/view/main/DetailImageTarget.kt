/*
 * Receives the file Glide downloaded for a post and decodes it into a bitmap, which
 * PostDetailViewHolder blurs into the iv_pic background; for type 4 posts the same file is also
 * loaded into the round avatar.
 */
package com.welrolin.quba.view.main

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.welrolin.quba.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.welrolin.quba.model.PostDetail
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileInputStream

class DetailImageTarget(val view: View, val type: Int, val holder: PostDetailViewHolder, val detail: PostDetail) :
    SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        // use closes the stream once decoding is done.
        val bmp = FileInputStream(resource).use { BitmapFactory.decodeStream(it) };
        holder.blurInto(
            view.findViewById(ViewIds.iv_pic) as ImageView,
            bmp
        )
        // Type 4 is the only type for which bind made v_avatar visible.
        if (type == 4) {
            Glide.with(view.context)
                .load(resource)
                .into(view.findViewById(ViewIds.iv_avatar) as CircleImageView)
        }
    }

}
