package com.welrolin.quba.view.main

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.welrolin.quba.R.id as ViewIds
import b.c.a.d_2
import b.c.a.i.a.m_2
import b.c.a.i.b.f_2
import com.welrolin.quba.model.PostDetail
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.FileInputStream

class DetailImageTarget(val view: View, val type: Int, val holder: PostDetailViewHolder, val detail: PostDetail) :
    m_2<File>() {
    /**
     * Decodes the downloaded file and hands the bitmap to the holder's blur step for iv_pic.
     */
    override fun a(resource: File, transition: f_2<in File>?) {
        val bmp = BitmapFactory.decodeStream(FileInputStream(resource));
        holder.blurInto(
            view.findViewById(ViewIds.iv_pic) as ImageView,
            bmp
        )
        // Only type 4 cards have a visible avatar, so the same file is loaded there too.
        if (type == 4) {
            d_2.c(view.context)
                .a(resource)
                .a(view.findViewById(ViewIds.iv_avatar) as CircleImageView)
        }
    }

}
