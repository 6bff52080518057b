/*
 * Shows one post image in a frame, taken from a local path or a remote URL given to setSource.
 * Local paths go straight to showFile. For remote URLs, Glide downloads a resized URL as a file
 * and hands it to LongClickFileTarget, while loadImage fetches the unresized URL through
 * CallbackFileTarget. showFile measures the file and swaps in either a tiling
 * SubsamplingScaleImageView for long images or an ImageDisplayView loaded by Glide, removing
 * whatever was shown before. The last file shown is kept so saveImage can copy it into the
 * download folder.
 */
package com.welrolin.quba.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import app.util.ImageEventListener
import app.util.ImageUtil
import app.util.OssHelper
import app.util.PermissionUtil
import app.util.PictureStyle
import app.util.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.lib.image.view.ImageDisplayView
import com.luck.picture.lib.tools.ScreenUtils
import com.welrolin.quba.R
import java.io.File

class PostImageView : FrameLayout {
    constructor(context: Context?) : super(context) {
        // -1 is MATCH_PARENT, so the frame fills its parent in both directions; the other
        // constructors do the same.
        layoutParams = LayoutParams(-1, -1)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        layoutParams = LayoutParams(-1, -1)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        layoutParams = LayoutParams(-1, -1)
    }

    /**
     * Set when a short image is shown, and replaced by a new view on each showFile call.
     */
    internal var imageView: ImageDisplayView? = null
    private var longImageView: SubsamplingScaleImageView? = null

    // 是否是本地的
    private var isLocal = false

    // 点击动作
    var clickAction: (() -> Unit)? = null

    // 本地文件
    private var file: File? = null

    /**
     * Holds the local path or remote URL from setSource; a null argument is stored as an empty
     * string.
     */
    private var url = ""

    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun setSource(local: Boolean, url: String?) {
        isLocal = local
        this.url = url ?: ""
        if (isLocal) {
            showLocalImage()
        } else {
            showRemoteImage()
        }
    }

    // 显示本地图片
    private fun showLocalImage() {
        showFile(context, File(url), null)
    }

    // 显示远端图片
    private fun showRemoteImage() {
        val orginUrl = url
        // Only this resized URL is fetched here; loadImage fetches the unchanged url.
        val thumbUrl = OssHelper.buildResizedUrl(orginUrl, 0, 0)
        Log.i("PostImageView", "origin url -> $orginUrl, thumbUrl is -> $thumbUrl")

        Glide.with(context)
            .asFile()
            .load(thumbUrl)
            .apply(
                RequestOptions.placeholderOf(R.drawable.feed2)
            )
            .into(LongClickFileTarget(this))
    }

    /**
     * 保存远端图片 --> 本地
     */
    fun saveImage(callback: ((path: String) -> Unit)? = null) {
        // The view must live in an Activity context. Without both storage permissions it requests
        // them with request code 1 and returns without saving or calling back, so the caller must
        // try again after they are granted.
        if (!PermissionUtil.hasPermissions(context as Activity, *permissions)) {
            PermissionUtil.requestPermissions(context as Activity, 1, permissions)
            return
        }

        PictureStyle.prepareDownloadDir()

        val outputPath = "${PictureStyle.downloadDir}/${System.currentTimeMillis()}.png"
        // file is set only in showFile, so an image must have been shown before saving.
        if (PictureStyle.copyFile(file!!.path, outputPath)) {
            callback?.invoke(outputPath)
        } else {
            ToastUtil.showToast("当前下载出现异常，请稍后重试～")
        }
    }

    /**
     * 异步加载并展示文件
     */
    fun loadImage(callback: (() -> Unit)? = null) {
        Glide.with(context)
            .asFile()
            .load(url)
            .apply(
                RequestOptions.placeholderOf(R.drawable.feed2)
            )
            .into(CallbackFileTarget(this, callback))
    }

    /**
     * 加载显示本地图片文件
     *
     * @param context 上下文
     * @param file    本地图片文件
     * @param callback  完成回调函数
     */
    internal fun showFile(context: Context, file: File, callback: (() -> Unit)? = null) {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // Stored before the size check, so saveImage later copies this exact file.
        this.file = file
        // 只解码尺寸，不加载图片
        BitmapFactory.decodeFile(file.absolutePath, options)
        // A long image is taller than ScreenUtils.getScreenHeight(context), more than three times
        // as tall as wide, and has an EXIF orientation other than 1. For example, 1080×4000 passes
        // the ratio test because 4000 > 3240.
        val exifOrientation = ImageUtil.getExifOrientation(file)
        /**
         * options.outHeight为原始图片的高
         */
        if (options.outHeight > ScreenUtils.getScreenHeight(context)  // 判断是不是长图
            && options.outHeight > options.outWidth * 3 && exifOrientation != 1
        ) {
            // Both old children are removed, so the frame holds at most one image view after
            // either branch.
            removeView(imageView)
            removeView(longImageView)

            longImageView = SubsamplingScaleImageView(context)
            longImageView?.setOnImageEventListener(ImageEventListener(longImageView!!))
            longImageView?.setImage(ImageSource.uri(Uri.fromFile(file)))

            addView(longImageView)

            // The callback runs once the view is attached, before the tiles or the Glide request
            // have finished loading.
            callback?.invoke()

            requestLayout()

        } else {    // 不是长图
            removeView(imageView)
            removeView(longImageView)

            imageView = ImageDisplayView(context)
            Glide.with(context).load(file)
                .into(imageView!!)

            // Only short images get ClickActionListener; the long view receives ImageEventListener
            // instead.
            imageView?.setOnClickListener(ClickActionListener(this@PostImageView))

            addView(imageView)

            callback?.invoke()

            requestLayout()
        }
    }

}
