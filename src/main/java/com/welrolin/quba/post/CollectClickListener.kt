/*
 * Toggles a post's collected state on click. The star icon changes at once, before any reply, and
 * the matching request is then sent through PostCardHeaderView.
 */
package com.welrolin.quba.post

import android.view.View
import android.widget.ImageView

import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail

import com.welrolin.quba.R.id as ViewIds

internal class CollectClickListener(private val header: PostCardHeaderView, private val detail: PostDetail) : View.OnClickListener {
    override fun onClick(v: View) {
        if (detail.isCollect) {
            header.findViewById<ImageView>(ViewIds.iv_collect).setImageDrawable(header.context.resources.getDrawable(R.drawable.feed_ic_star))
            PostCardHeaderView.cancelCollect(header, detail, header.findViewById(ViewIds.iv_collect))
        } else {
            header.findViewById<ImageView>(ViewIds.iv_collect).setImageDrawable(header.context.resources.getDrawable(R.drawable.feed_ic_star_highlight))
            PostCardHeaderView.collect(header, detail, header.findViewById(ViewIds.iv_collect))
        }

        // The flip comes after the branch, so the branch sees the state from before the click. For
        // example, true shows the plain star, calls cancelCollect and ends false.
        detail.isCollect = !detail.isCollect
    }
}
