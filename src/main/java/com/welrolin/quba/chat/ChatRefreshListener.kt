package com.welrolin.quba.chat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welrolin.quba.message.requireView

import com.welrolin.quba.R.id as ViewIds

internal class ChatRefreshListener(private val chatView: PrivateMessageFragment) :
    com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // When the request callback reports false, finishRefresh() is called on the refresh layout.
        // A true result leaves the layout untouched.
        chatView.requestMessages {
            if (!it) {
                chatView.requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
                    .finishRefresh()

            }

        }
    }
}
