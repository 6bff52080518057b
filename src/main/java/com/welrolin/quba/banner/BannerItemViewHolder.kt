/*
 * Binds one banner page and routes taps on it. createView inflates the page layout, keeps its
 * image and registers this holder as the image's click listener. onBind stores the context and
 * data, then loads the data's backUrl into the image with a center crop. onClick reads the stored
 * data's relatedType and opens a circle, topic, post or home page for relatedId. createView has to
 * run before onBind, because onBind returns early while imageView is still null.
 */
package com.welrolin.quba.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.banner.BannerConstants.Companion.type_banner_circle
import com.welrolin.quba.banner.BannerConstants.Companion.type_banner_post
import com.welrolin.quba.banner.BannerConstants.Companion.type_banner_topic
import com.welrolin.quba.banner.BannerConstants.Companion.type_banner_user
import com.welrolin.quba.model.BannerData
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.topic.detail.TopicDetailActivity
import app.util.CircleUtils
import app.util.PostUtil
import app.util.UserUtils
import com.zhpan.bannerview.holder.ViewHolder

internal class BannerItemViewHolder : ViewHolder<BannerData>, View.OnClickListener {

    var imageView: ImageView? = null

    var bannerData:BannerData? = null
    var context: Context? = null

    /**
     * Does nothing if no data has been bound yet, or if relatedType matches none of the four
     * codes.
     */
    override fun onClick(v: View?) {
        bannerData?.apply {
            when (relatedType) {
                type_banner_circle -> {
                    val c = CircleInfo()
                    c.id = relatedId
                    CircleUtils.openCircleDetail(context, c)
                }
                type_banner_topic -> {
                    TopicDetailActivity.start(context, relatedId)
                }
                type_banner_post -> {
                    PostUtil.openPostDetailById(context, relatedId, false)
                }
                type_banner_user -> {
                    val u = UserInfo()
                    u.id = relatedId
                    UserUtils.openHomePage(context, u)
                }
            }

        }
    }

    override fun onBind(context: Context?, data: BannerData?, position: Int, size: Int) {
        // On this early return, the context and data from any earlier bind stay as they were.
        if(context==null || imageView==null)
            return
        this.context = context
        this.bannerData = data

        context?.let {
            Glide.with(it).load(data?.backUrl)
                    .apply(RequestOptions.bitmapTransform(CenterCrop()))
                    .into(imageView!!)
        }
    }

    override fun createView(parent: ViewGroup?, context: Context?, viewType: Int): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.listitem_banner_view, parent, false)

        // Kept so that onBind can load into it; registering this holder as its listener sends taps
        // on the image to onClick.
        imageView = view?.findViewById(R.id.bannerImage)

        imageView?.setOnClickListener(this)

        return view
    }

}
