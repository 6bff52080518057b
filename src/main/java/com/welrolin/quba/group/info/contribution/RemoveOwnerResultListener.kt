/*
 * Handles the dismissLeader reply. Success posts IntPair(row position, 2), so the
 * ContributionFragment with groupId 2 removes that row, and then shows a toast. Failure only shows
 * a toast.
 */
package com.welrolin.quba.group.info.contribution

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.IntPair
import org.greenrobot.eventbus.EventBus

class RemoveOwnerResultListener(private val fragment: RemoveOwnerConfirmListener) : ObserverFactory.ResponseCallback {

    /**
     * Captured when this listener is built, just before subscribing, not when the reply arrives.
     * RecyclerView returns -1 if the holder is not bound at that moment.
     */
    private val position = fragment.fragment.holder.adapterPosition

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            EventBus.getDefault().post(IntPair(position, 2))
            ToastUtil.showToast("免职成功")
        } else {
            ToastUtil.showToast("网络异常")
        }
    }

}
