package com.welrolin.quba.message

import android.util.Log
import b.a.a.a.a.e.ga
import b.a.a.a.a.e.ha
import app.util.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.model.Comment
import com.welrolin.quba.model.CommentListItem
import com.welrolin.quba.model.PostContentItem

class OssUploadCallback internal constructor(
    private val activity: ReplyDialogActvity,
    private val objectKey: String,
    private val media: LocalMedia,
    private val comment: Comment,
    private val item: CommentListItem
) : b.a.a.a.a.a.a_2<ga, ha> {
    /**
     * Records this file's URL, and once every media has one, fills the comment and posts it.
     */
    override fun a(request: ga, result: ha) {
        val objectUrl = String.format("http://%s.%s/%s", "media-bucket", "oss-cn-beijing.aliyuncs.com", objectKey)
        // The first URL stored for a compressPath is kept; a repeat callback doesn't overwrite it.
        if (!ReplyDialogActvity.getUploadMap(activity).containsKey(media.compressPath)) {
            ReplyDialogActvity.getUploadMap(activity).put(media.compressPath, objectUrl)
        }
        // The sizes match only once every media in the list has a URL.
        if (ReplyDialogActvity.getUploadMap(activity).size == activity.mMediaList.size) {
            // This media shadows the field; the loop walks the whole list in order.
            for (media in activity.mMediaList) {
                val mediaType = media.d()
                val postContentImage = PostContentItem()
                if (mediaType == com.luck.picture.lib.config.b_2.c()) {
                    postContentImage.setType(2)
                    postContentImage.setContent(ReplyDialogActvity.getUploadMap(activity).get(media.compressPath))
                } else if (mediaType == com.luck.picture.lib.config.b_2.d()) {
                    postContentImage.setType(3)
                    postContentImage.setContent(ReplyDialogActvity.getUploadMap(activity).get(media.compressPath))
                }
                // The item is added even if mediaType matches neither branch.
                comment.content.add(postContentImage)
            }
            activity.addComment(comment, item)
        }
        Log.i("111", "文件上传成功")
    }

    /**
     * No map entry is made here, so the success path's size check won't count this file.
     */
    override fun a(
        request: ga,
        clientException: b.a.a.a.a.b_2,
        serviceException: b.a.a.a.a.f_2
    ) {
        Log.e("111", "文件上传失败")
        ToastUtil.showToast("文件上传失败")

    }
}
