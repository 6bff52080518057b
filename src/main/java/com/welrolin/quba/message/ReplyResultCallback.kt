/*
 * Handles the server's answer to a new reply. With errCode 0 it stores the returned commentId,
 * clears the upload map and the media list, and broadcasts the item; any other code shows errMsg.
 */
package com.welrolin.quba.message

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.api.StepCounter
import app.util.AppUtils
import app.util.ToastUtil
import com.welrolin.quba.model.CommentListItem
import org.greenrobot.eventbus.EventBus

class ReplyResultCallback(private val activity: ReplyDialogActvity, private val item: CommentListItem):
        ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val response = event.response
            item.id = response.optLong("commentId")

            ReplyDialogActvity.getUploadMap(activity).clear()
            activity.mMediaList.clear()

            // Two events go out in order: an empty MessageEmptyHolder, then a COMMENT_CHANGED
            // event carrying the item.
            EventBus.getDefault().post(MessageEmptyHolder())
            EventBus.getDefault().post(EventBusHelper.RequestEvent(StepCounter.COMMENT_CHANGED, item))
            ToastUtil.showToast("回复成功~");
        } else {
            AppUtils.showToastText(activity, event.errMsg)
        }
    }
}
