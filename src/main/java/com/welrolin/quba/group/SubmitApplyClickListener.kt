/*
 * On click, sends the leader application after a fast-click check, a 50-character minimum and the
 * activity's submitEnabled flag. SubmitLeaderCallback handles the reply.
 */
package com.welrolin.quba.group

import android.view.View
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.ClickUtils
import app.util.ToastUtil
import kotlinx.android.synthetic.main.layout_apply_circle_leader.*

internal class SubmitApplyClickListener(val activity: ApplyCircleLeaderActivity):
        View.OnClickListener {

    override fun onClick(view: View?) {
        if (!ClickUtils.isFastClick()) {
            return
        }

        val text = activity.editText.text.toString()
        if (text.length < 50) {
            ToastUtil.show2("申请理由不足50字～")
            return
        }

        // The flag blocks a second request until SubmitLeaderCallback sets it back to true.
        if (!activity.submitEnabled) return

        activity.submitEnabled = false

        // A missing circle id is sent as 0L; the request runs on the io scheduler and delivers its
        // result on the main thread.
        ApiServices.getGroupApi().applyLeader(
                activity.circleInfo?.id?: 0L,
                text
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(SubmitLeaderCallback(this)).createObserver())
    }
}
