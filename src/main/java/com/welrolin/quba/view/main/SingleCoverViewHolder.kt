/*
 * Fills the one cover image of a post row. bindPost widens the cover view to the adapter's shared
 * coverWidth when that value is set. It requests a resized copy of the first image url, sized to
 * coverWidth and the single-cover height dimension, and loads it with Glide. When the post has no
 * image it clears the view, removes its tap handler and shows the feed1 placeholder.
 */
package com.welrolin.quba.view.main

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.welrolin.quba.R.id as ViewIds
import app.util.OssHelper
import com.welrolin.quba.R
import com.welrolin.quba.adapter.MultiTypePostAdapter
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.view.StrokeImageView
import java.util.ArrayList

/**
 * 单张封面图的帖子
 */
class SingleCoverViewHolder(itemView: View): PostViewHolder(itemView) {

    var context: Context = itemView.context

    override fun bindPost(item: PostDetail) {
        // With a coverWidth of 0 the view keeps the width from its inflated layout, and that same
        // 0 is still passed to the resize call below.
        if (MultiTypePostAdapter.coverWidth != 0) {
            val v = itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne);
            val layoutParams = v.layoutParams;
            layoutParams.width = MultiTypePostAdapter.coverWidth;
            itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne).layoutParams = layoutParams;
        }

        val content = item.content;
        //大图地址
        val coverUrlListLarge: MutableList<String> = ArrayList();
        //原始图片地址
        val coverUrlListOrigin: MutableList<String> = ArrayList();

        // only the first non-empty item of type 2 is used as cover
        for (i in 0 until content.size) {
            // Type 2 marks an image item here. An item with an empty url is skipped, so the search
            // moves on to the next one.
            if (content[i].type == 2 && !TextUtils.isEmpty(content[i].content)) {
                val originUrl = content[i].content
                val coverUrl = OssHelper.buildResizedUrl(originUrl, MultiTypePostAdapter.coverWidth, context.resources.getDimensionPixelSize(R.dimen.single_cover_pic_height))
                coverUrlListLarge.add(coverUrl);
                coverUrlListOrigin.add(originUrl);
                break;
            }
        }

        if (coverUrlListLarge.size > 0) {
            com.bumptech.glide.Glide.with(context).asBitmap().load(coverUrlListLarge[0]).apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.feed1)).into(itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne));
            itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne).setOnClickListener(SingleCoverClickListener(this, item));
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an image
            // from an earlier post cannot land here after the placeholder is set.
            com.bumptech.glide.Glide.with(context).clear(itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne))
            itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne).setOnClickListener(null)
            itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne).isClickable = false
            itemView.findViewById<StrokeImageView>(ViewIds.ivCoverOne).setImageDrawable(context.resources.getDrawable(R.drawable.feed1))
        }
    }
}
