/*
 * Handles the reply for one page of topic search results. It parses each topic into the activity's
 * items, gives them to the TopicSearchAdapter along with the keyword and advances pageIndex. The
 * first page replaces the list, and later pages append.
 */
package com.welrolin.quba.activity

import android.view.View
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.AppUtils
import com.google.gson.Gson
import com.welrolin.quba.R
import com.welrolin.quba.adapter.TopicSearchAdapter as TopicSearchListAdapter
import com.welrolin.quba.topic.search.TopicDetail
import org.json.JSONException

internal class TopicListCallback(private val activity: TopicListActivity) : ObserverFactory.ResponseCallback {
    public override fun onResult(e: EventBusHelper.RequestEvent) {
        // The refresh indicator stops first, whatever the result.
        activity.refreshLayout.finishRefresh()
        if (e.isSuccess) {
            try {
                // The topics array is nested under a "topic" object in the response.
                val list = e.response.optJSONObject("topic").optJSONArray("topics")
                if (list != null && list.length() > 0) {
                    // Only page 1 clears the list, so reloading starts fresh while paging appends.
                    if (activity.pageIndex == 1) {
                        activity.items.clear()
                    }

                    for (i in 0..list.length() - 1) {
                        val topic = Gson().fromJson(list[i].toString(), TopicDetail::class.java)
                        activity.items.add(topic)
                    }
                    (activity.adapter as TopicSearchListAdapter).setData(
                        activity.items,
                        activity.mKeyWord
                    )
                    activity.mEmptyView.visibility = View.GONE
                    // Incremented only after topics arrived. A page-1 reply with 12 topics sets
                    // pageIndex to 2, and an empty reply at 2 then toasts no more data.
                    activity.pageIndex++
                } else if (activity.pageIndex == 1) {
                    activity.mEmptyView.visibility = View.VISIBLE
                } else {
                    AppUtils.showToastRes(activity, R.string.no_more_data)
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

        } else {
            // On page 1 the error view replaces the empty view. Later failures keep the list and
            // only toast the message.
            if (activity.pageIndex == 1) {
                activity.mEmptyView.visibility = View.GONE
                activity.mErrorView.visibility = View.VISIBLE
            }

            AppUtils.showToastText(activity, e.errMsg)
        }
    }
}
