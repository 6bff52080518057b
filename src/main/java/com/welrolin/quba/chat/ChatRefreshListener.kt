package com.welrolin.quba.chat

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.welrolin.quba.R.id as ViewIds

private class ChatRefreshListener(private val chatView: PrivateMessageFragment) :
    com.scwang.smartrefresh.layout.g.d_2 {
    override fun a(it: com.scwang.smartrefresh.layout.a.j_2) {
        // When the request callback reports false, h() is called on the refresh layout. A true
        // result leaves the layout untouched.
        chatView.requestMessagesFrom {
            if (!it) {
                chatView.requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
                    .h()

            }

        }
    }
}
