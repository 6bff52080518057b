/*
 * Drives the task tab: a seed button that either counts down or can be claimed, the gold balance,
 * the task categories and the seven-day sign-in. refreshSeedAndGold asks the presenter for data,
 * and response handlers such as SeedStatusHandler call back the TaskDataListener methods here,
 * which write into the views. Reloads come from onViewCreated, onResume, becoming visible, and
 * EventBus events such as the TaskRefreshEvent posted on pull-to-refresh. The EventBus
 * registration and the countdown subscription both end in onDestroyView.
 */
package com.welrolin.quba.task

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.activity.login.LoginActivity
import com.welrolin.quba.recharge.wallet.WalletActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class TaskFragment : BaseFragment<BasePresent>(), View.OnClickListener, TaskDataListener {

    /**
     * Injected through the annotation and possibly null, so every call goes through ?.
     */
    @InjectPresenter
    var presenter: TaskPresenter? = null
    /**
     * Latest status from showSeedStatus. The claim click checks it, and RewardClaimListener reads
     * its reward.
     */
    private var seedStatus: BudletStatus? = null

    /**
     * The running one-second countdown. showSeedStatus disposes the previous one before starting
     * another, so at most one ticks.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Blocks repeat taps while a claim request is in flight; doFinally clears it once the request
     * ends, on success or error.
     */
    private var claiming = false

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.seedValue -> {
                if (!UserSession.getInstance().isLoggedIn) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    // Claims only when the status is enable. A null reward is sent as 0.
                    if (seedStatus?.status == "enable" && !claiming) {
                        claiming = true
                        ApiServices.getTaskApi()
                                .updateGoldCoinBalance("budlet_task_1", "getBudletTask", "", seedStatus?.reward
                                        ?: 0, "", "")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doFinally { claiming = false }
                                .subscribe(ObserverFactory(RewardClaimListener(this)).createObserver())
                    }
                }
            }
            R.id.exchangeBtn -> {
                WalletActivity.start(activity, 1)
            }
            R.id.taskRule -> {
                val intent = Intent(context, TaskRuleActivity::class.java)
                context?.startActivity(intent)
            }
            R.id.chengjiu -> {
                if (UserSession.getInstance().isLoggedIn){
                    val dialog = AchievementDialogFragment()
                    dialog.showInActivity(activity as BaseActivity)
                }else{
                    val intent = Intent(context, LoginActivity::class.java)
                    context?.startActivity(intent)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_main_task, container, false)
        // Registered per view and unregistered in onDestroyView, so the subscribers below only run
        // while view!! can succeed.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, for example after returning from LoginActivity
        // or the wallet.
        refreshSeedAndGold()
    }

    /**
     * Reloads only when isVisibleToUser is true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view check matters because this hint can arrive before onCreateView, and the
        // logged-out path of refreshSeedAndGold uses view!!.
        if (isVisibleToUser && view != null) {
            refreshSeedAndGold()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Stops CountdownTicker so it no longer looks up seedValue after the view is gone.
        countdownDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskSuccedEvent(m: TaskRefreshEvent) {
        refreshSeedAndGold()
    }

    /**
     * Shares its name with the handler above; EventBus picks the handler by parameter type. Unlike
     * refreshSeedAndGold, this one sends its four requests without checking login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskSuccedEvent(m: TaskSucceedEvent) {
        presenter?.loadSignInfo()
        presenter?.signIn()
        presenter?.loadRewardInfo()
        presenter?.loadTaskList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshSeedAndGold()
        val smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        smartRefreshLayout.setRefreshHeader(com.scwang.smartrefresh.layout.header.MaterialHeader(activity).apply { setShowBezierWave(false) })
        (view.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout).setOnRefreshListener(RefreshEventPoster)// 刷新事件
        view.findViewById<View>(R.id.seedValue).setOnClickListener(this)
        val seedImage = view.findViewById<ImageView>(R.id.seedImage)
        // Starts the seed animation only if the image's drawable is an AnimationDrawable.
        val animationDrawable = seedImage.drawable as? AnimationDrawable
        animationDrawable?.start()
        view.findViewById<View>(R.id.exchangeBtn).setOnClickListener(this)
        view.findViewById<View>(R.id.taskRule).setOnClickListener(this)
        view.findViewById<View>(R.id.chengjiu).setOnClickListener(this)
    }

    /**
     * Logged in: requests sign-in info, tasks, sign-in and rewards. Logged out: resets the labels,
     * which requires the view to exist. Called from onViewCreated, onResume, setUserVisibleHint and
     * refresh events.
     */
    fun refreshSeedAndGold() {
        if (UserSession.getInstance().isLoggedIn) {
            presenter?.loadSignInfo()
            presenter?.loadTaskList()
            presenter?.signIn()
            presenter?.loadRewardInfo()
        } else {//恢复初始状态
            val seedValue = view!!.findViewById<TextView>(R.id.seedValue)
            seedValue.text = "登陆获取"
            val goldValue = view!!.findViewById<TextView>(R.id.goldValue)
            goldValue.text = "0"
        }
    }

    override fun showUserInfo(userInfo: GoldBalance?) {
        // Ends the pull-to-refresh animation first, even for a null balance, once the balance
        // response is handled.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (userInfo != null) {
            val goldValue = view!!.findViewById<TextView>(R.id.goldValue)
            goldValue.text = userInfo.balance.toString()
        }
    }

    override fun showTaskTitle(taskTitle: TaskCategoryList?) {
        if (taskTitle != null) {
            // Each category response installs a fresh ReplaceFragmentAction as the layout's action
            // before binding the new categories.
            view!!.findViewById<TaskTitleLayoutView>(R.id.taskLayout).action = ReplaceFragmentAction(this, taskTitle)
            view!!.findViewById<TaskTitleLayoutView>(R.id.taskLayout).bindData(taskTitle)
        }
    }

    override fun showSevenDay(sevenDay: SevenDaySignTaskInfoList?) {
        if (sevenDay != null) {
            val taskSevenDayView = view!!.findViewById<TaskSevenDayView>(R.id.taskSevenDayView)
            taskSevenDayView.bindData(sevenDay)
        }
    }

    override fun showSeedStatus(seedStatus: BudletStatus?) {
        // Stored even when null, which makes the claim check fail until a status arrives.
        this.seedStatus = seedStatus
        if (this.seedStatus != null) {
            // For enable and end the label is fixed, so any running countdown is stopped. Any
            // other status starts a countdown.
            if (this.seedStatus?.status == "enable") {
                val seedValue = view!!.findViewById<TextView>(R.id.seedValue)
                seedValue.text = "收获金萌芽"
                countdownDisposable?.dispose()
            } else if (this.seedStatus?.status == "end") {
                val seedValue = view!!.findViewById<TextView>(R.id.seedValue)
                seedValue.text = "明日再来"
                countdownDisposable?.dispose()
            } else {
                // Disposed when a new status arrives, when the view goes, or when CountdownTicker
                // sees a logged-out user.
                countdownDisposable?.dispose()
                // interval first fires after one second, so the label keeps its previous text
                // until then. Ticks are observed on the main thread because CountdownTicker writes
                // to a TextView.
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CountdownTicker(this))
            }
        }
    }

    /**
     * RewardClaimListener reads this for the reward it shows after a claim.
     */
    fun getSeedStatus(): BudletStatus? {
        return seedStatus
    }

    /**
     * Lets CountdownTicker dispose its own subscription when the user logs out.
     */
    fun getCountdownDisposable(): Disposable? {
        return countdownDisposable
    }

    /**
     * Selects the first category tab; the view must exist.
     */
    fun resetTaskTitle() {
        view!!.findViewById<TaskTitleLayoutView>(R.id.taskLayout).selectTab(0)
    }

}
