/*
 * Removes one picked media from a reply on click: drops its view, hides boxLayout when empty, and
 * deletes it from the upload map and mMediaList so their counts stay aligned.
 */
package com.welrolin.quba.message

import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.welrolin.quba.view.ReplyPicItemView

internal class ReplyMediaRemoveListener(
    private val activity: ReplyDialogActvity,
    private val mediaView: ReplyPicItemView,
    private val media: LocalMedia
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.boxLayout.removeView(mediaView)
        if (activity.boxLayout.childCount == 0) {
            activity.boxLayout.visibility = View.GONE
        }
        ReplyDialogActvity.getUploadMap(activity).remove(media.compressPath)
        activity.mMediaList.remove(media)
    }
}
