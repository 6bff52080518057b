/*
 * Hosts the inbox list: it loads messages once when its view is created, takes new lists from the
 * EventBus and refreshes on pull-down. MessagePoller runs only between onResume and onPause while
 * someone is logged in, and its results come back through handleNewMessage. EventBus registration
 * lasts from onViewCreated to onDestroyView, so events reach showMessages only while the view
 * exists. showMessages switches the placeholder image and passes the list to the adapter.
 */
package com.welrolin.quba.chat

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import com.welrolin.quba.R.id as ViewIds
import mvp.BaseFragment
import mvp.BasePresent
import com.welrolin.quba.R
import com.welrolin.quba.message.requireView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

// 私信消息列表
class PrivateMessageFragment : BaseFragment<BasePresent>() {

    // 消息列表
    var adapter: PrivateMessageAdapter = PrivateMessageAdapter()

    // region life cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_private_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 私信列表针布局 设置
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(context)
        // The adapter is a field of the fragment, so a recreated view reuses it with its last
        // list.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter

        // 第一次加载消息; like the poll, only with someone logged in (the server refuses it otherwise,
        // and a refused request opens the login screen)
        if (UserSession.getInstance().isLoggedIn) {
            // With a null callback, nothing is told that the request started.
            requestMessages(null)
        }

        // 订阅消息通知事件, 并监听
        EventBus.getDefault().register(this)

        // 下拉刷新 header设置
        val header: ClassicsHeader = ClassicsHeader(activity)
        header.setEnableLastTime(false)
        requireView().findViewById<ImageView>(ViewIds.zhanwei).setOnClickListener(ToMainClickListener(this))
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setRefreshHeader(header)
        requireView().findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener(ChatRefreshListener(this))
    }

    // The inbox polls for new messages only while it is on screen and someone is logged in.
    override fun onResume() {
        super.onResume()
        if (UserSession.getInstance().isLoggedIn) {
            // startPolling ignores calls while polling already runs, so resuming twice does not
            // start a second timer.
            MessagePoller.startPolling()
        }
    }

    override fun onPause() {
        super.onPause()
        // Called even when nobody is logged in; stopPolling disposes a nullable timer, so it is
        // harmless when polling never started.
        MessagePoller.stopPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the register in onViewCreated; without it, poll events would still call
        // showMessages after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    // endregion

    // region API

    // 请求消息
    fun requestMessages(callback: ((Boolean) -> Unit)?) {
        // The callback hears true before the request is sent; the response goes to
        // SendResultCallback along with the same callback.
        callback?.invoke(true)

        // The poll calls the same API with arguments 1, 20 instead of 1, 10.
        ApiServices.getMessageApi()
            .getPrivateMessages(1, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(SendResultCallback(this, callback)).createObserver())
    }

    // endregion

    // region New Message

    // 有新消息时
    @Subscribe
    fun handleNewMessage(event: NewMessageEvent) {
        // @Subscribe without a thread mode runs on the posting thread; the view updates here rely
        // on the poll's request being observed on the main thread.
        showMessages(event.message)
    }

    // 展示消息
    fun showMessages(v: PrivateMessageInfoList?) {
        // A null list shows the placeholder and keeps the adapter's old rows; a null or empty
        // message list shows the placeholder and also clears the rows.
        if(v == null)
        {
            requireView().findViewById<ImageView>(ViewIds.zhanwei).visibility = View.VISIBLE
            return
        }
        else if(v.privateMessages.isNullOrEmpty()){
            requireView().findViewById<ImageView>(ViewIds.zhanwei).visibility = View.VISIBLE
        }
        else{
            requireView().findViewById<ImageView>(ViewIds.zhanwei).visibility = View.GONE
        }
        adapter.setMessages(v.privateMessages)
    }

    // endregion
}
