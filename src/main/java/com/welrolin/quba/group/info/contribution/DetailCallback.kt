/*
 * Parses the audit-list reply as CircleAuditListData and passes it to the presenter's view
 * listener. A non-zero errCode only shows a fixed toast, and the listener call is skipped while
 * viewListener is null.
 */
package com.welrolin.quba.group.info.contribution

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleAuditListData

class DetailCallback(private val presenter: ContributionPresenter) :
    ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val listData = GsonUtils.fromJson(event.response.toString(), CircleAuditListData::class.java) as CircleAuditListData?
            presenter.viewListener?.onContributionLoaded(listData)
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
