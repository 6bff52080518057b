/*
 * Handles the response to one message-page request from MyMessagePresent. It clears the
 * presenter's loading flag, which also triggers onRefresh, and ends the view's load-more state. On
 * success it parses MessageData, records the loaded type in the presenter and in CurrentTabHolder,
 * and passes the data to the view. It then advances the page.
 */
package com.welrolin.quba.message

import android.util.Log
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import java.lang.reflect.Type

class MessageLoadCallback(private val presenter: MyMessagePresent,
                          private val loadType: Int) :ObserverFactory.ResponseCallback{

    override fun onResult(eventAll: EventBusHelper.RequestEvent?) {
        presenter.isLoading = false
        Log.d("MSG..", "endLoad.... ${presenter.messageView}")
        presenter.messageView?.onLoadMore()
        if (eventAll?.errCode == 0) {
            val data: MessageData? = GsonUtils.fromJson(eventAll.response.toString(), MessageData::class.java as Type)
            if (data == null) {
                ToastUtil.showToast("下发消息数据异常")
                return
            }
            presenter.currentLoadType = loadType
            CurrentTabHolder.currentTab = loadType
            if (presenter.currentPage == 1) {
                presenter.messageView?.onDataLoaded(data)
            } else {
                presenter.messageView?.onDataChanged(data)
            }

            // A count of 0 stores -1, which loadData treats as the end. Otherwise the server's
            // nextPage is used: page 1 answering nextPage 2 lets loadNextPage request page 2.
            presenter.currentPage =
                    if (data.count == 0) -1
                    else data.nextPage
        } else {
            ToastUtil.showToast("网络异常")
        }
    }
}
