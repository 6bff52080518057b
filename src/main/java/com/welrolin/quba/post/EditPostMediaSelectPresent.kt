/*
 * Tracks the images, video and voice clip attached to a post being edited, and places a view for
 * each one into the rich edit text reached through mediaView. addPic and addVideo open the gallery
 * with CHOOSE_REQUEST. The picked list is passed back through updateMediaView or
 * updateMediaViewFromFragment, which append it to mediaList and build views only for the newly
 * added range. picList and the isVideoAdded and isAudioAdded flags keep images and video apart,
 * and let addVideo and interceptEmojView turn away a second video or voice clip. Each item's
 * delete action removes its entry from the lists and clears the flag it set.
 */
package com.welrolin.quba.post

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import app.util.PermissionUtil
import app.util.PictureStyle
import app.util.ToastUtil
import app.util.AppUtils.showToastRes
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.R
import com.welrolin.quba.activity.PreviewImageActivity
import com.welrolin.quba.view.PostPicItem
import com.welrolin.quba.view.PostRichEditText
import com.welrolin.quba.view.PostVideoItem
import com.welrolin.quba.view.VoiceItem
import mvp.BasePresent

/**
 * 支持选择图片和视频的Present
 */

class EditPostMediaSelectPresent : BasePresent() {

    /**
     * Identifies this request when Android delivers the permission result back to the activity.
     */
    private val REQUEST_PERMISSION_CODE = 13

    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    interface MediaViewListener {
        fun getEditText(): PostRichEditText
    }

    /**
     * Holds only image items, and its size sets how many gallery slots remain in addPic.
     */
    var picList = mutableListOf<LocalMedia>()
    /**
     * Every attached item in the order it was added, whether image, video or audio;
     * updateMediaView indexes into it by position.
     */
    var mediaList = arrayListOf<LocalMedia>()
    @field:mvp.annotation.InjectView
    var mediaView: MediaViewListener? = null

    private var isVideoAdded = false
    private var isAudioAdded = false
    private var isPictureAdd = false

    fun addPic() {
        if (!isVideoAdded) {
            val maxWidth = 200
            // A post holds at most 20 images: with 15 already attached the selector allows 5 more,
            // and at 20 a toast is shown instead.
            val count = 20 - picList.size
            if (count <= 0) {
                showToastRes(mvpView?.ctx, R.string.pic_num_exceed)
                return
            }

            PictureSelector
                .create(mvpView?.ctx as? Activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(count)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .setPictureStyle(PictureStyle.defaultStyle())
                .compressQuality(90)
                .minimumCompressSize(maxWidth)
                .compress(true)
                .isGif(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
        } else {
            showToastRes(mvpView?.ctx as? Activity, R.string.pic_video_hint)
        }
    }

    fun addVideo() {
        // A video is refused once any image is attached, the mirror of the video check in addPic.
        if (picList.size > 0) {
            showToastRes(mvpView?.ctx as? Activity, R.string.pic_video_hint)
            return
        }

        if (isVideoAdded) {
            showToastRes(mvpView?.ctx as? Activity, R.string.video_num_exceed)
            return
        }

        PictureSelector.create(mvpView?.ctx as? Activity)
            .openGallery(PictureMimeType.ofVideo())
            .maxSelectNum(1)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .setPictureStyle(PictureStyle.defaultStyle())
            .compressQuality(90)
            .minimumCompressSize(200)
            .previewVideo(true)
            .isGif(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 权限判断及申请
     */
    fun interceptEmojView(): Boolean {
        // Returns true when the caller should stop: missing permissions are requested and the
        // result arrives later, and an attached voice clip also blocks. It returns false only when
        // all three permissions are held and no clip exists.
        if (!PermissionUtil.hasPermissions(mvpView.ctx, *permissions)) {
            PermissionUtil.requestPermissions(
                mvpView.ctx as Activity,
                REQUEST_PERMISSION_CODE,
                permissions
            )
            return true
        }

        if (isAudioAdded) {
            ToastUtil.showToast("一条帖子最多可带一条语音")
            return true
        }

        return false
    }

    /**
     * 视频显示方法
     */
    private fun addVideoView(media: LocalMedia) {
        // Both view builders run on every new item, and each returns early for the other media
        // type, so only the matching one builds a view.
        if (media.mimeType != PictureMimeType.ofVideo()) {
            return
        }
        val videoItem = PostVideoItem(mvpView.ctx)
        videoItem.setVideo(media)
        isVideoAdded = true
        videoItem.setCancelClick {
            mediaList.remove(media)
            isVideoAdded = false
            mediaView?.getEditText()?.deleteImageView(videoItem)
        }
        mediaView?.getEditText()?.addImageView(videoItem)
    }

    private fun addPicView(media: LocalMedia) {
        if (media.mimeType != PictureMimeType.ofImage()) {
            return
        }
        // updateMediaView(list, mineType) adds images to picList before this runs, so without the
        // check each of them would appear twice.
        if (!picList.contains(media)) picList.add(media)

        val item = PostPicItem(mvpView?.ctx)
        item.setImage(media)
        item.deleteCallback = {
            mediaView?.getEditText()?.deleteImageView(item)
            picList.remove(media)
            isPictureAdd = picList.isEmpty()
            mediaList.remove(media)
        }
        // generatePictureList gives the tapped image's index and the list of URLs. If the edit
        // text is missing, the preview opens at 0 with an empty list.
        item.readImageAction = {
            val urls = mediaView?.getEditText()?.generatePictureList(item)
            PreviewImageActivity.startFromUrlsAndPost(
                mvpView.ctx,
                urls?.first ?: 0,
                urls?.second ?: arrayListOf<String>(),
                0L,
                ""
            )
        }

        mediaView?.getEditText()?.addImageView(item)
    }

    fun updateMediaViewFromFragment(selectList: List<LocalMedia>?) {
        if (selectList != null) {
            // lastIndex marks the first new position. For example, with 3 items present and 2
            // selected, only indices 3 and 4 get views.
            val lastIndex = mediaList.size
            mediaList.addAll(selectList)
            updateMediaView(lastIndex, mediaList.size)
        }
    }

    /**
     * 对外暴露音频显示方法
     */
    fun createVoiceItem(path: String?, duration: Int) {
        val media = LocalMedia()
        media.mimeType = PictureMimeType.ofAudio()
        media.duration = duration.toLong()
        media.path = path
        val audioItem = VoiceItem(mvpView.ctx)
        // The label shows the duration number followed by a double-quote mark.
        audioItem.setTime(media.duration.toString() + "\"")
        audioItem.path = media.path
        audioItem.duration = media.duration
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = 30
        mediaList.add(media)
        mediaView?.getEditText()?.addImageView(audioItem)
        // While this flag is set, interceptEmojView rejects another recording; the delete click
        // below clears it.
        isAudioAdded = true
        audioItem.del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                isAudioAdded = false
                mediaList.remove(media)
                mediaView?.getEditText()?.deleteImageView(audioItem)
            }
        })
    }

    /**
     * 将指定位置的媒体视图添加
     */
    private fun updateMediaView(start: Int, end: Int) {
        // When start equals end, as with an empty selection, no views are built.
        if (start in 0..(end - 1)) {
            for (i in start until end) {
                val media = mediaList[i]
                addPicView(media)
                addVideoView(media)
            }
        }
    }

    /**
     * 更新画廊中选择的图片或者视频的视图
     */
    fun updateMediaView(list: List<LocalMedia>, mineType: Int) {
        // Images go into picList before their views are built; for video, the flag is set here and
        // again in addVideoView.
        if (mineType == PictureMimeType.ofImage()) {
            picList.addAll(list)
        } else if (mineType == PictureMimeType.ofVideo()) {
            isVideoAdded = true
        }
        val lastIndex = mediaList.size
        mediaList.addAll(list)
        updateMediaView(lastIndex, mediaList.size)
    }
}
