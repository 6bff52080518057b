/*
 * Handles the member-list response. On error code 0 it parses the response text into
 * CircleMemberListData with Gson and passes it to the presenter's view listener; any other code
 * only shows a toast.
 */
package com.welrolin.quba.group.info.contribution2

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.group.info.circle.CircleMemberListData

internal class InfoResponseHandler(private val mPresenter: ContributionPresenter) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent?) {
        // event!! throws if the callback ever receives null.
        if (event!!.errCode == 0) {
            val info = GsonUtils.fromJson<CircleMemberListData>(event.response.toString(),
                    CircleMemberListData::class.java)
            mPresenter.viewListener?.onInfoLoaded(info)
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
