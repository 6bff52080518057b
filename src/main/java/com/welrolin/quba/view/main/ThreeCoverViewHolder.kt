/*
 * Shows up to three cover images in a post row. The init block caches the three cover views in
 * order. bindPost collects every type-2 content item with a non-empty url and builds a resized url
 * for each, passing width 0 and the three-cover height dimension. It loads the first three into
 * the views and hides any view left without an image.
 */
package com.welrolin.quba.view.main

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.welrolin.quba.R.id as ViewIds
import app.util.OssHelper
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.view.StrokeImageView
import java.util.ArrayList

class ThreeCoverViewHolder(itemView: View) : PostViewHolder(itemView) {
    var coverViews: MutableList<StrokeImageView> = ArrayList();

    var context: Context = itemView.context

    init {
        coverViews.add(itemView.findViewById(ViewIds.ivCoverOne));
        coverViews.add(itemView.findViewById(ViewIds.ivCoverTwo));
        coverViews.add(itemView.findViewById(ViewIds.ivCoverThree));
    }

    override fun bindPost(item: PostDetail) {
        val content = item.content;
        //大图地址
        val coverUrlList: MutableList<String> = ArrayList();
        //原始图片地址
        val originUrlList: MutableList<String> = ArrayList();

        for (i in 0 until content.size) {
            if (content[i].type == 2 && !TextUtils.isEmpty(content[i].content)) {
                val originUrl = content[i].content
                val coverUrl = OssHelper.buildResizedUrlFromDimen(context, originUrl, 0, R.dimen.three_cover_pic_height)
                coverUrlList.add(coverUrl);
                originUrlList.add(originUrl);
            }
        }

        // For example, five images fill all three views and indexes 3 and 4 are skipped. One image
        // fills view 0, and the next loop hides views 1 and 2.
        for (i in 0 until originUrlList.size) {
            if (i < 3) {
                coverViews[i].setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context).asBitmap().load(coverUrlList[i]).apply(com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.feed2)).into(coverViews[i]);
                coverViews[i].setOnClickListener(ThreeCoverClickListener(this, i, item));
            }
        }

        for (i in originUrlList.size until 3) {
            // INVISIBLE rather than GONE keeps the space of a missing cover, so the remaining
            // covers hold their positions in the row.
            coverViews[i].setVisibility(View.INVISIBLE);
        }
    }
}
