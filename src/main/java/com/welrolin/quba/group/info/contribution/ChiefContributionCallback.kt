/*
 * Turns the reply to a member-list request into CircleMemberListData and passes it to the
 * presenter's view listener. A non-zero errCode shows a fixed toast instead, and nothing reaches
 * the listener.
 */
package com.welrolin.quba.group.info.contribution

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleMemberListData

class ChiefContributionCallback(private val presenter: ContributionPresenter) :
    ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val listData = GsonUtils.fromJson(event.response.toString(), CircleMemberListData::class.java) as CircleMemberListData?
            presenter.viewListener?.onContributionLoaded(listData)
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
