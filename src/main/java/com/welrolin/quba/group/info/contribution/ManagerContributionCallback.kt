/*
 * Handles the reply to the gradeType 2 member request. When errCode is 0 it parses the JSON as
 * CircleMemberListData for the presenter's view listener; otherwise it shows a fixed toast.
 */
package com.welrolin.quba.group.info.contribution

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleMemberListData

class ManagerContributionCallback(private val presenter: ContributionPresenter) :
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
