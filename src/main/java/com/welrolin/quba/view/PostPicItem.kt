/*
 * Draws one picked picture as a horizontal tile inflated from post_pic_item, holding the picture
 * and a delete button. Clicks on either one go to onClick, which runs readImageAction or
 * deleteCallback when they are set. setImage(LocalMedia) chooses which of the media's files to
 * show and loads it with Glide.
 */
package com.welrolin.quba.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.welrolin.quba.R.id as ViewIds
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.R

class PostPicItem : LinearLayout, View.OnClickListener {

    constructor(context: Context?) : super(context) {
        // Every constructor repeats this setup: it inflates the tile into this layout and routes
        // both buttons to onClick.
        orientation = HORIZONTAL
        inflate(getContext(), R.layout.post_pic_item, this)
        findViewById<ImageView>(ViewIds.icPic).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.icDelete).setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        inflate(getContext(), R.layout.post_pic_item, this)
        findViewById<ImageView>(ViewIds.icPic).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.icDelete).setOnClickListener(this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        orientation = HORIZONTAL
        inflate(getContext(), R.layout.post_pic_item, this)
        findViewById<ImageView>(ViewIds.icPic).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.icDelete).setOnClickListener(this)
    }

    // 删除回调
    var deleteCallback: (() -> Unit)? = null

    // 点击图片动作
    var readImageAction: (() -> Unit)? = null

    // 图片路径
    var path : String? = null

    /**
     * Holds the last media given to setImage(LocalMedia); the String overload leaves it and path
     * unchanged.
     */
    var localMedia : LocalMedia? = null

    /**
     * Set delete button visible value
     */
    fun setDeleteVisible(visible : Boolean) {
        // GONE rather than INVISIBLE, so a hidden delete button also gives up its space in the
        // row.
        if (visible) {
            findViewById<ImageView>(ViewIds.icDelete).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.icDelete).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing, and so does a callback left null.
        when (v?.id) {
            // 点击读取图片
            R.id.icPic -> {
                readImageAction?.invoke()
            }
            // 点击删除按钮
            R.id.icDelete -> {
                deleteCallback?.invoke()
            }
        }
    }

    /**
     * Set image path
     */
    fun setImage(media : LocalMedia) {

        localMedia = media

        // The first test wins: when PictureMimeType.isGif(media.pictureType) holds, media.path is
        // used whatever the other checks return.
        path = if (PictureMimeType.isGif(media.pictureType)) {
            media.path
        } else {
            // isCut true with isCompressed false picks cutPath.
            if (media.isCut && !media.isCompressed) {
                media.cutPath
            } else {
                // Any compressed media lands here and shows compressPath, cut or not; media that
                // is neither cut nor compressed falls through to path.
                if (media.isCompressed || (media.isCut && media.isCompressed)) {
                    media.compressPath
                } else {
                    media.path
                }
            }
        }

        val mimeType = media.pictureType

        // The picture view shows the chosen path, and path stays readable by callers afterwards.
        Glide.with(context).load(path).into(findViewById<ImageView>(ViewIds.icPic))
    }

    /**
     * Set image path
     */
    fun setImage(path : String) {
        // Loads the string straight into the picture view without changing path or localMedia.
        Glide.with(context).load(path).into(findViewById<ImageView>(ViewIds.icPic))
    }

}
