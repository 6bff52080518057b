/*
 * Shows one BannerData item as a banner page and opens its target when tapped. createView inflates
 * the item layout, keeps its image view and registers this holder as the image's click listener.
 * onBind stores the context and data, then uses Glide to load backUrl into that image with a
 * center-crop. A tap picks the screen from relatedType and passes relatedId to it. createView must
 * run before onBind, because onBind returns early while imageView is null.
 */
package com.welrolin.quba.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder

import app.util.CircleUtils
import app.util.PostUtil
import app.util.UserUtils

import com.welrolin.quba.R
import com.welrolin.quba.model.BannerData
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.topic.detail.TopicDetailActivity

class RecommendBannerViewHolder2 : com.zhpan.bannerview.holder.ViewHolder<BannerData>, View.OnClickListener {

    var imageView: ImageView? = null
    var bannerData: BannerData? = null
    var context: Context? = null

    override fun onClick(v: View?) {
        bannerData?.apply {
            // relatedType 1 opens a post, 2 a circle, 3 a topic and 4 a user home page. Any other
            // value, or no bound data, does nothing.
            when (relatedType) {
                1 -> PostUtil.openPostDetailById(context, relatedId, false)
                // Only the id is set on the new CircleInfo, and the same holds for the UserInfo
                // below, so the opener receives no other fields.
                2 -> CircleUtils.openCircleDetail(context, CircleInfo().also { it.id = relatedId })
                3 -> TopicDetailActivity.openTopicDetail(context, relatedId)
                4 -> UserUtils.openHomePage(context, UserInfo().also { it.id = relatedId })
                else -> {
                }
            }
        }
    }

    override fun onBind(context: Context?, bannerData: BannerData?, position: Int, pageSize: Int) {
        // If there is no context, or createView has not set imageView yet, nothing is stored and
        // no image is loaded.
        if (context == null || imageView == null) return
        this.context = context
        this.bannerData = bannerData
        Log.d("DevLog", "onBind-------------> $position")


        val request: RequestBuilder<Drawable> = com.bumptech.glide.Glide.with(context)
            .load(bannerData?.backUrl)
            .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform())

        request.into(imageView!!)

    }

    override fun createView(parent: ViewGroup?, context: Context?, viewType: Int): View {
        val rootView: View = LayoutInflater.from(context)
            .inflate(R.layout.listitem_recommend_banner_view, parent, false)
        imageView = rootView?.findViewById(R.id.bannerImage)
        imageView?.setOnClickListener(this)
        Log.d("DevLog", "createView-------------> $viewType")
        return rootView
    }
}
