/*
 * Handles the reply to claiming the reading reward. Any non-null response marks the view reached
 * and swaps the unreached icon for the reached layout, which shows the coin count. A positive coin
 * count also raises a success dialog. A null response only toasts the error.
 */
package com.welrolin.quba.topic.detail

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.task.TaskAssignSucceedDialog

class ReachRewardCallback(private val view: ReadTimeCountView) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.response != null) {
            view.setReached(true)
            val result = GsonUtils.fromJson<ReadAwardResult>(event.response.toString(), ReadAwardResult::class.java)
            // A missing result or coin count counts as 0, so no dialog appears; the view still
            // switches to the reached state below.
            if ((result?.goldCoin ?: 0) > 0) {
                val dialog = TaskAssignSucceedDialog().setTitles("+${result?.goldCoin?.toString()}", "领取成功")
                dialog.showDialog(view.context as? BaseActivity)
            }
            view.findViewById<ImageView>(ViewIds.unReachView).visibility = View.GONE
            view.findViewById<LinearLayout>(ViewIds.reachLayout).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.text).text = result?.goldCoin.toString()
        } else {
            ToastUtil.show2(event.errMsg)
        }
    }
}
