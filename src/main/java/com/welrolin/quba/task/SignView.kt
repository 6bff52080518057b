package com.welrolin.quba.task

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import com.welrolin.quba.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_task_sign.view.*

/**
 * The sign-in button of the profile: "签到" signs today's seven-day entry, any other label opens
 * the task center (SignClickListener).
 */
class SignView : FrameLayout {

    // Today's unsigned entry, set by SignLoadCallback; null when there is none.
    private var signInfo: DaySignTaskInfoItem? = null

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
        View.inflate(context, R.layout.view_task_sign, this)
        setOnClickListener(SignClickListener(this))
    }

    fun setTodayTask(item: DaySignTaskInfoItem?) {
        signInfo = item
    }

    // Logged out, the label asks to sign, and a tap leads to the login screen.
    fun refresh() {
        if (UserSession.getInstance().isLoggedIn) {
            getDaySignInfo()
        } else {
            signText.text = "签到"
        }
    }

    fun getDaySignInfo() {
        ApiServices.getTaskApi().getSevenDaySignTaskInfo(System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SignLoadCallback(this)).createObserver())
    }

    // Not clickable until SignResultHandler has the answer.
    fun sign() {
        isClickable = false
        ApiServices.getTaskApi().signSevenDaySignTask(System.currentTimeMillis(), signInfo?.index ?: -1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(SignResultHandler(this)).createObserver())
    }

    companion object {
        fun getSignInfo(view: SignView): DaySignTaskInfoItem? = view.signInfo
    }
}
