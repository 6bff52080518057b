package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import com.welrolin.quba.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The hourly gold coin of the home tab: counts down an hour from the last claim, then shows
 * "领取", and a tap claims the coins (GrapViewClickListener). Shown only to logged-in users.
 */
class GrapView : FrameLayout {

    // The last claim, set by GrapViewCountdownCallback and read by the countdown.
    var rewardInfo: TaskLastRewardTime? = null

    // The seven-day entry of today, set by GrapViewSignStatusCallback.
    var info: DaySignTaskInfoItem? = null

    // The running countdown.
    var dispose: Disposable? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.view_task_grap, this)
        setOnClickListener(GrapViewClickListener(this))
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    // Leaving the screen stops the countdown; coming back reads the last claim again.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            refresh()
        } else {
            stop()
        }
    }

    // The same when the home tab is hidden and shown again.
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView !== this && windowVisibility == View.VISIBLE) {
            if (visibility == View.VISIBLE) {
                refresh()
            } else {
                stop()
            }
        }
    }

    private fun refresh() {
        if (UserSession.getInstance().isLoggedIn) {
            updateLastRewardTime()
        } else {
            stop()
            visibility = View.GONE
        }
    }

    // Asks when the coins were last claimed; GrapViewCountdownCallback shows the rest of the hour.
    fun updateLastRewardTime() {
        isClickable = false
        ApiServices.getTaskApi().getTaskLastedRewardTime(TASK_ID, TASK_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(GrapViewCountdownCallback(this)).createObserver())
    }

    // The server decides the amount and answers it as changeAmount.
    fun requestClaim() {
        isClickable = false
        ApiServices.getTaskApi().updateGoldCoinBalance(TASK_ID, TASK_TYPE, "", 0, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(GrapViewClaimCallback(this)).createObserver())
    }

    fun startCountdown() {
        dispose?.dispose()
        dispose = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SignCountdownObserver<Long>(this))
    }

    fun stop() {
        dispose?.dispose()
        dispose = null
    }

    companion object {
        const val TASK_ID = "grap_task_1"
        const val TASK_TYPE = "getGrapTask"
    }
}
