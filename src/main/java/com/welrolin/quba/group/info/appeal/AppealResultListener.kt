/*
 * Handles the auditLeader reply. errCode 0 posts IntPair(groupId, 1), which makes the
 * ContributionFragment whose groupId is 1 remove that row; it then shows a success toast and
 * dismisses. Any other code shows an error toast and leaves the dialog open.
 */
package com.welrolin.quba.group.info.appeal

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.IntPair
import org.greenrobot.eventbus.EventBus

class AppealResultListener(private val dialog: AppealDialogFragment) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            EventBus.getDefault().post(IntPair(dialog.groupId, 1))
            ToastUtil.showToast("操作成功")
            dialog.dismiss()
        } else {
            ToastUtil.showToast("请求异常")
        }
    }
}
