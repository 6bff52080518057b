/*
 * Handles the reply for one page of the fans list. It parses each user into the activity's items,
 * pushes the list to the UserListAdapter and advances pageIndex. Page 1 replaces the list, while
 * later pages append to it.
 */
package com.welrolin.quba.activity

import android.view.View
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import com.google.gson.Gson
import com.welrolin.quba.R
import com.welrolin.quba.adapter.UserListAdapter
import com.welrolin.quba.model.UserInfo
import org.json.JSONException

internal class FansUserListCallback(private val activity: FansUserListActivity) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        // The refresh indicator is stopped first, on success and failure alike.
        activity.refreshLayout.finishRefresh()
        if (event.isSuccess) {
            try {
                val userArray = event.response.optJSONArray("users")
                if (userArray != null && userArray.length() > 0) {
                    // Only the first page clears earlier items, so reloading page 1 replaces the
                    // list instead of duplicating it.
                    if (activity.pageIndex == 1) {
                        activity.items.clear()
                    }
                    for (i in 0..userArray.length() - 1) {
                        val userInfo = Gson().fromJson(userArray[i].toString(), UserInfo::class.java)
                        activity.items.add(userInfo)
                    }
                    (activity.adapter as UserListAdapter).setData(activity.items)
                    activity.mEmptyView.visibility = View.GONE
                    // The index moves on only after a non-empty page. For example, at pageIndex 1
                    // a reply with 10 users loads them and the index becomes 2. An empty reply at
                    // 2 then only toasts no more data.
                    activity.pageIndex = activity.pageIndex + 1
                } else if (activity.pageIndex == 1) {
                    activity.mEmptyView.visibility = View.VISIBLE
                } else {
                    AppUtils.showToastRes(activity, R.string.no_more_data)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else {
            // A failed first page swaps the empty view for the error view. Later pages keep what
            // is already shown and only toast the message.
            if (activity.pageIndex == 1) {
                activity.mEmptyView.visibility = View.GONE
                activity.mErrorView.visibility = View.VISIBLE
            }
            AppUtils.showToastText(activity, event.errMsg)
        }
    }
}
