/*
 * Handles completion of one media upload for a reply. Each success stores the object's URL in the
 * activity's upload map under the compressed path; once the map size equals activity.mMediaList's
 * size, every media entry becomes a PostContentItem appended to the comment, and addComment is
 * called. Failure only logs and shows a toast on the UI thread.
 */
package com.welrolin.quba.message

import android.util.Log
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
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
) : com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
        val objectUrl = app.util.OssHelper.objectUrl(objectKey)
        // Keeps the first URL stored for a path; a repeated success for the same path does not
        // overwrite it.
        if (!ReplyDialogActvity.getUploadMap(activity).containsKey(media.compressPath)) {
            ReplyDialogActvity.getUploadMap(activity).put(media.compressPath, objectUrl)
        }
        // Example: with two media, the first success leaves size 1 and stops here; the second
        // makes size 2 and builds the comment.
        if (ReplyDialogActvity.getUploadMap(activity).size == activity.mMediaList.size) {
            for (media in activity.mMediaList) {
                val mediaType = media.mimeType
                val postContentImage = PostContentItem()
                // Images get type 2 and videos type 3; other MIME types still add an item, with no
                // setType or setContent call.
                if (mediaType == com.luck.picture.lib.config.PictureMimeType.ofImage()) {
                    postContentImage.setType(2)
                    postContentImage.setContent(ReplyDialogActvity.getUploadMap(activity).get(media.compressPath))
                } else if (mediaType == com.luck.picture.lib.config.PictureMimeType.ofVideo()) {
                    postContentImage.setType(3)
                    postContentImage.setContent(ReplyDialogActvity.getUploadMap(activity).get(media.compressPath))
                }
                comment.content.add(postContentImage)
            }
            activity.addComment(comment, item)
        }
        Log.i("111", "文件上传成功")
    }

    override fun onFailure(
        request: PutObjectRequest,
        clientException: com.alibaba.sdk.android.oss.ClientException?,
        serviceException: com.alibaba.sdk.android.oss.ServiceException?
    ) {
        Log.e("111", "文件上传失败")
        activity.runOnUiThread { ToastUtil.showToast("文件上传失败") }

    }
}
