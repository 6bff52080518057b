/*
 * Shows the current user's message list, switching between a login prompt and a pull-to-refresh
 * RecyclerView depending on whether the session is logged in. The injected presenter loads a list
 * by index (2 received, 1 sent) and reports back through the MessageLoadListener callbacks, which
 * filter the messages and hand them to the adapter. Login state is read when the view is created
 * and again on resume, and it also changes on LOGIN and LOGOUT events from the default EventBus.
 * The EventBus registration in onViewCreated is paired with the unregister call in onDestroyView,
 * so the subscribers only run while a view exists for requireView.
 */
package com.welrolin.quba.message

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.api.EventBusHelper
import app.api.StepCounter
import app.user.UserSession
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import com.welrolin.quba.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.example.zhouwei.library.CustomPopWindow

class MyMessageFragment : BaseFragment<BasePresent>(), MessageLoadListener, View.OnClickListener {

    /**
     * Carries the presenter injection annotation and stays nullable, so every call below uses ?.
     * and does nothing while it is null.
     */
    @InjectPresenter
    var listener: MyMessagePresent? = null

    /**
     * Index 2 gives the received title and 1 the sent title; each option loads that list, resets the
     * arrow and closes the popup.
     */
    private fun bindPopupButtons(content: View) {
        content.findViewById<View>(R.id.myRec).setOnClickListener {
            applyTitle(2)
            listener?.forceRefreshData(2)
            updateArrowIcon(false)
            popupWindow?.dissmiss()
        }
        content.findViewById<View>(R.id.mySend).setOnClickListener {
            applyTitle(1)
            listener?.forceRefreshData(1)
            updateArrowIcon(false)
            popupWindow?.dissmiss()
        }

    }

    /**
     * Holds the popup most recently shown from the title bar, so the option handlers can close it;
     * it is reassigned on every title click.
     */
    var popupWindow: CustomPopWindow? = null

    // 是否已登录，若未登录会显示登录视图
    var loggedIn = false

    // recycler view的adapter
    private val adapter = MessageListAdapter(RefreshDataAction(this))

    /**
     * An empty result needs no action here, so the adapter keeps whatever items it already holds.
     */
    override fun onEmpty() {
    }

    /**
     * 更新标题前的三角形箭头样式
     */
    internal fun updateArrowIcon(isUp: Boolean) {
        // requireView throws when the fragment has no view, so this may only run between view
        // creation and onDestroyView; true is passed while the popup opens, false once it closes.
        with(requireView()) {
            findViewById<ImageView>(R.id.arrow).setImageResource(if (isUp) {
                R.drawable.ic_up_blue
            } else {
                R.drawable.ic_down_blue
            })
        }
    }

    /**
     * 初始化recycler view
     */
    fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false

        requireView().findViewById<LinearLayout>(R.id.topLayout).setOnClickListener(this)

        com.scwang.smartrefresh.layout.header.MaterialHeader(context).let {
            it.setShowBezierWave(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(it as com.scwang.smartrefresh.layout.api.RefreshHeader)
        }

        // Pull-to-refresh goes to ForceRefreshListener, and the layout stays in its refreshing
        // state until onRefresh or onLoadMore calls finishRefresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(ForceRefreshListener(this))
    }

    /**
     * 更新是否显示已登录和未登录两种状态
     *
     */
    fun updateContentVisibility() {
        // The login prompt and the list area are mutually exclusive: logged in shows the title bar
        // and the list and hides login_part, and logged out is the exact reverse.
        if (loggedIn) {
            requireView().findViewById<LinearLayout>(R.id.topLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.login_part).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.topLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.login_part).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.topLayout -> {
                updateArrowIcon(true)

                // A fresh popup layout is inflated on each click, with no parent, and its two
                // options are wired before the popup is built.
                val contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_my_message, null)
                bindPopupButtons(contentView)

                // The popup drops down under the title bar, and PopupDismissListener turns the
                // arrow back down however the popup is closed.
                popupWindow = CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .setOnDissmissListener(PopupDismissListener(this))
                    .create()
                    .showAsDropDown(requireView().findViewById<View>(R.id.topLayout))
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * 恢复时同步登录状态，状态变化时刷新列表和视图
     */
    override fun onResume() {
        super.onResume()
        // Acts only when the state differs from the last known one: logged in at creation and
        // still logged in now does nothing, false to true loads list 2, and true to false clears
        // the adapter with null.
        val isLoginNow = UserSession.getInstance().isLoggedIn
        if (isLoginNow != loggedIn) {
            loggedIn = isLoginNow
            if (loggedIn) {
                listener?.loadData(2)
            } else {
                adapter.replaceItems(null)
            }
            updateContentVisibility()
        }
    }

    internal fun applyTitle(index: Int) {
        // Any index other than 2, including 1, falls through to the sent title.
        val title = if (index == 2) {
            "我收到的"
        } else {
            "我发出的"
        }
        requireView().findViewById<TextView>(R.id.listTitle).text = title
    }

    override fun onDataLoaded(data: MessageData) {
        // Drops every item that lacks either a reply or a post before replacing the list; when
        // messages is null, null is passed on as it is.
        adapter.replaceItems(data.messages?.filter {
            it.message.reply != null && it.message.post != null
        })
    }

    override fun onDataChanged(data: MessageData) {
        // Uses the same filter as onDataLoaded, but the remaining items are appended to the list
        // instead of replacing it.
        adapter.appendItems(data.messages?.filter {
            it.message.reply != null && it.message.post != null
        })
    }

    override fun onRefresh() {
        // Ends the refreshing state of the refresh layout once the presenter reports that a
        // refresh has finished.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * Runs on the main thread because it changes views; event codes other than LOGIN and LOGOUT are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: EventBusHelper.RequestEvent) {
        // LOGIN sets the flag before updating visibility so that the list shows, then loads the
        // received messages; LOGOUT hides the list and empties the adapter.
        when (event.eventCode) {
            StepCounter.LOGIN -> {
                // 登录
                loggedIn = true
                updateContentVisibility()
                listener?.loadData(2)
            }
            StepCounter.LOGOUT -> {
                // 登出
                loggedIn = false
                updateContentVisibility()
                adapter.replaceItems(null)
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: MessageEmptyHolder) {
        // Schedules MessageRefreshRunnable to run 500 ms later through the list view, rather than
        // running it at once.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed(MessageRefreshRunnable(this), 500)
    }

    /**
     * Also ends the pull-to-refresh state with finishRefresh.
     */
    override fun onLoadMore() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering twice throws in EventBus, so this must stay paired with the single
        // unregister call in onDestroyView.
        EventBus.getDefault().register(this)
        initViews()
        // The initial state is read from the session here, so onResume reacts only to changes made
        // after this point.
        loggedIn = UserSession.getInstance().isLoggedIn
        updateContentVisibility()
        if (loggedIn) {
            listener?.loadData(2)
        } else {
            // do nothing
        }

        // The login button opens LoginActivity; a later LOGIN event or onResume then switches the
        // view to the list.
        requireView().findViewById<Button>(R.id.bt_login).setOnClickListener(LoginClickListener(this))
        updateContentVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here rather than in onDestroy stops subscribers from calling requireView
        // after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without attaching it, because the fragment's container attaches it.
        return inflater.inflate(R.layout.fragment_my_message, container, false)
    }
}
