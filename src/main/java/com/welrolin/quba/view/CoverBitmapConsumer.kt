package com.welrolin.quba.view

import android.app.Activity
import android.graphics.Bitmap
import android.widget.ImageView
import com.welrolin.quba.R
import app.util.OssHelper
import app.util.SDCardManager
import com.luck.picture.lib.sound.f_2
import com.tencent.rtmp.ui.TXCloudVideoView
import java.util.UUID

internal class CoverBitmapConsumer(internal val videoItem: PostVideoItem) : f.a.f.g_2<Bitmap> {
    override fun accept(it: Bitmap) {
        // Square or landscape frames get a 380:213 box, e.g. width 1080 gives height 605.
        if (it.width >= it.height) {
            // 以竖直宽度作为基准
            videoItem.findViewById<ImageView>(R.id.frameView).layoutParams.apply {
                width = f_2.b(videoItem.context)
                height = this.width * 213 / 380
                // 更新videoView高度
                val videoViewParams = videoItem.findViewById<TXCloudVideoView>(R.id.innerVideoView).layoutParams
                // The video view copies the cover size so the two overlap exactly.
                videoViewParams.width = this.width
                videoViewParams.height = this.height
                videoItem.findViewById<TXCloudVideoView>(R.id.innerVideoView).layoutParams = videoViewParams
                videoItem.findViewById<ImageView>(R.id.frameView).layoutParams = this
            }
        } else {
            videoItem.findViewById<ImageView>(R.id.frameView).layoutParams.apply {
                // Portrait frames use half that width at 3:4, e.g. 540 wide gives 720 high.
                width = f_2.b(videoItem.context) / 2
                height = width * 4 / 3
            }.also { videoItem.findViewById<ImageView>(R.id.frameView).layoutParams = it }

            // 更新videoView高度

            videoItem.findViewById<TXCloudVideoView>(R.id.innerVideoView).layoutParams.apply {
                // Reads the frame size assigned just above, so this must stay after it.
                width = videoItem.findViewById<ImageView>(R.id.frameView).layoutParams.width
                height = videoItem.findViewById<ImageView>(R.id.frameView).layoutParams.height
            }.also {
                videoItem.findViewById<TXCloudVideoView>(R.id.innerVideoView).layoutParams = it
            }
        }

        videoItem.findViewById<ImageView>(R.id.frameView).setImageBitmap(it)
        // With no media the name falls back to 0.jpg, shared by every such cover.
        val coverCachePath = "${SDCardManager.coverCacheDir}/${videoItem.media?.hashCode()
                ?: 0}" + ".jpg"
        SDCardManager.saveBitmap(it, coverCachePath)
        // A new UUID per call, so each cover uploads as a separate object.
        val objectName = UUID.randomUUID().toString()
        OssHelper.uploadImageAsync(coverCachePath, ThumbUploadCallback(this, objectName), objectName,
                videoItem.context as? Activity)
    }
}
