/*
 * Shows one post card whose layout depends on post.type: types 1 and 4 get a blurred background
 * made from the author's avatar, 2 and 6 a picture, and 3 a video thumbnail. bind stores the post,
 * resets visibility, then fills the views for its type. Images load through Glide, and blurring
 * goes through blurInto to a worker thread and comes back through BlurBitmapRunnable. While the
 * view is attached the holder is registered with EventBus, and getMessage updates the stored post
 * when a like event arrives.
 */
package com.welrolin.quba.view.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.api.EventBusHelper
import app.api.StepCounter
import app.cache.MediaUtils
import app.thread.ThreadDispatcher
import app.util.DensityUtils
import app.util.OssHelper
import app.util.PostUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The listener registers this holder on attach and unregisters it on detach, so it receives
     * events only while its view is in a window.
     */
    init {
        itemView.addOnAttachStateChangeListener(
            EventBusAttachListener(this)
        );
    }

    /**
     * Set on every bind, even to null, so a later click or event after a null bind sees no post.
     */
    var postDetail: PostDetail? = null


    /**
     * Delivered on the main thread, so favCount is only changed from there, and only for the post
     * the event names (up on a like, down on an unlike); other event codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: EventBusHelper.RequestEvent) {
        // Only POST_THUMB events are handled; the post is wrapped in a one-element list for
        // handleEvent.
        when (event.eventCode) {
            StepCounter.POST_THUMB ->
                postDetail?.let { PostUtil.handleEvent(event, listOf(it)) };
        }

    }

    // bind data to view
    fun bind(post: PostDetail?) {
        postDetail = post
        // A null post returns here and leaves the views, including the click listener, as the
        // previous bind set them.
        if (post == null) {
            return
        }

        this.itemView?.apply {
            // Views are reset to a default state first because a recycled holder keeps whatever
            // the last type set; each branch then turns on what it needs.
            findViewById<RelativeLayout>(ViewIds.v_avatar).visibility = View.GONE
            findViewById<ImageView>(ViewIds.iv_icon).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_content).visibility = View.GONE

            // Types other than 1, 2, 3, 4 and 6 change nothing beyond this reset, so the title and
            // image from the previous bind remain.
            when (post.type) {
                1, 4 -> {
                    // The default drawable is blurred right away and serves as a background until
                    // the avatar download finishes.
                    val bitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.default_homepage_info
                    )
                    val iv =
                        findViewById(ViewIds.iv_pic) as ImageView
                    blurInto(iv, bitmap)
                    // Type 4 shows the avatar frame with a default head, which DetailImageTarget
                    // later replaces with the downloaded image.
                    if (post.type == 4) {
                        findViewById<RelativeLayout>(
                            ViewIds.v_avatar
                        ).visibility = View.VISIBLE
                        (findViewById(ViewIds.iv_avatar) as CircleImageView).setImageDrawable(
                            context.resources.getDrawable(R.drawable.pic_default_head)
                        )
                    }

                    // The avatar is requested at the card's 140 by 186 dp size converted to
                    // pixels; a null avatarUrl is passed on to buildResizedUrl unchanged.
                    val url = OssHelper.buildResizedUrl(
                        post.userInfo?.avatarUrl,
                        DensityUtils.dpToPx(140f),
                        DensityUtils.dpToPx(186f)
                    )

                    // downloadOnly hands the cached file, not a drawable, to DetailImageTarget,
                    // which decodes and blurs it into iv_pic instead of showing it directly.
                    Glide.with(context)
                        .downloadOnly()
                        .apply(
                            RequestOptions().placeholder(R.drawable.feed2)
                        )
                        .load(url)
                        .into(
                            DetailImageTarget(this, post.type, this@PostDetailViewHolder, post)
                        );


                    // Type 1 is text: the icon is hidden and the summary shown; type 4 keeps the
                    // icon as a voice marker and shows only the title.
                    if (post.type == 1) {
                        findViewById<ImageView>(ViewIds.iv_icon).visibility = View.GONE
                        findViewById<TextView>(
                            ViewIds.tv_content
                        ).visibility = View.VISIBLE

                        (findViewById(ViewIds.tv_title) as TextView).text =
                                post.notNullTitle
                        (findViewById(ViewIds.tv_content) as TextView).text =
                                post.summary

                    } else {
                        (findViewById(ViewIds.iv_icon) as ImageView).setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_voice
                            )
                        )
                        (findViewById(ViewIds.tv_title) as TextView).text =
                                post.notNullTitle

                    }

                }
                // Types 2 and 6 load the first picture straight into iv_pic at the same resized
                // card size, with no blur.
                2, 6 -> {
                    // Image
                    val url = OssHelper.buildResizedUrl(
                        post.firstPicUrl,
                        DensityUtils.dpToPx(140f), DensityUtils.dpToPx(186f)
                    )

                    Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.feed2)
                        )
                        .into(findViewById(ViewIds.iv_pic) as ImageView)

                    (findViewById(ViewIds.iv_icon) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_pic
                        )
                    )

                    (findViewById(ViewIds.tv_title) as TextView).text =
                            post.notNullTitle
                }
                3 -> {
                    (findViewById(ViewIds.iv_icon) as ImageView).setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_video
                        )
                    )
                    (findViewById(ViewIds.tv_title) as TextView).text =
                            post.notNullTitle

                    val video = post.videoItem

                    // The thumbnail comes from the first non-empty value of thumb and thumbUrl and
                    // is loaded center-cropped at the card size; if both are empty, MediaUtils
                    // builds one from the video content through TaskView.
                    if (!TextUtils.isEmpty(video?.thumb)) {
                        Glide.with(context)
                            .load(video?.thumb)
                            .apply(
                                RequestOptions()
                                    .placeholder(
                                        R.drawable.feed2
                                    )
                                    .override(
                                        DensityUtils.dpToPx(140f),
                                        DensityUtils.dpToPx(186f)
                                    )
                                    .centerCrop()
                            )
                            .into(findViewById(ViewIds.iv_pic) as ImageView)
                    } else if (!TextUtils.isEmpty(video?.thumbUrl)) {
                        Glide.with(context)
                            .load(video?.thumbUrl)
                            .apply(
                                RequestOptions()
                                    .placeholder(
                                        R.drawable.feed2
                                    )
                                    .override(
                                        DensityUtils.dpToPx(140f),
                                        DensityUtils.dpToPx(186f)
                                    )
                                    .centerCrop()
                            )
                            .into(findViewById(ViewIds.iv_pic) as ImageView)
                    } else {
                        // If videoItem or its content is null, nothing is loaded and iv_pic keeps
                        // its previous image.
                        video?.content?.let {
                            MediaUtils.loadThumbnail(it, TaskView(this))
                        }
                    }
                }
            }

            // open post detail page when click the card
            setOnClickListener(
                OpenPostClickListener(this, this@PostDetailViewHolder, post)
            )
        }
    }

    /**
     * The blur runs on a worker through ThreadDispatcher and the result is set on the main thread,
     * so if two blurs target the same ImageView, the one posted back last is shown.
     */
    fun blurInto(iv: ImageView, bitmap: Bitmap) {
        ThreadDispatcher.postToWorker(
            BlurBitmapRunnable(
                bitmap,
                iv
            )
        );
    }
}
