/*
 * Turns a member-list response into CircleMemberListData for the presenter's view listener, while
 * a non-zero error code shows a fixed toast instead.
 */
package com.welrolin.quba.group.info.members

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleMemberListData

class MemberListCallback(private val presenter: MemberListPresenter) 
    : ObserverFactory.ResponseCallback {
    
    override fun onResult(requestEvent: EventBusHelper.RequestEvent) {
        if (requestEvent.getErrCode() == 0) {
            // The response is turned into a string with toString and parsed as JSON; if
            // viewListener is null, the parsed data is dropped.
            val members = GsonUtils.fromJson(
                requestEvent.getResponse().toString(),
                CircleMemberListData::class.java) as CircleMemberListData?
            presenter.viewListener?.onMembersLoaded(members)
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
