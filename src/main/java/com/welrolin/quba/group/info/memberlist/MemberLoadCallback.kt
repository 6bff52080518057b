/*
 * Handles a finished member request: errCode 0 means success, and the response text is parsed with
 * Gson into CircleMemberListData for the presenter's current listener. Any other code shows a
 * fixed toast.
 */
package com.welrolin.quba.group.info.memberlist

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleMemberListData

internal class MemberLoadCallback(private val presenter: MemberListPresenter) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val data = GsonUtils.fromJson<CircleMemberListData>(event.response.toString(), CircleMemberListData::class.java)
            // With no listener attached, the parsed data is dropped.
            presenter.viewListener?.onMemberListLoaded(data)
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
