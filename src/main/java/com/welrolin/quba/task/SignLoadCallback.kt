/*
 * Decides the sign button label from the seven-day task response. The label switches to the
 * sign-in text only when an entry has status init and a taskTime that falls today. In that case
 * the matching item is handed to the view. A null response, a failed parse, or no matching entry
 * all leave the label as signed.
 */
package com.welrolin.quba.task

import android.widget.TextView
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.DateUtils
import app.util.GsonUtils
import com.welrolin.quba.R

internal class SignLoadCallback(private val view: SignView) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.getResponse() != null) {
            val json = event.getResponse().toString()
            val body: SevenDaySignTaskInfoList? = GsonUtils.fromJson(json, SevenDaySignTaskInfoList::class.java)
            if (body == null) {
                view.findViewById<TextView>(R.id.signText).text = "已签到"
                return
            } else {
                // The first matching day wins and returns immediately; later entries are ignored.
                // For example, with statuses done, init (today), init (tomorrow), the second entry
                // is chosen.
                body.mutableList.forEach {
                    if (it.status == "init" && DateUtils.isToday(it.taskTime)) { //是今天，但是没签到
                        view.findViewById<TextView>(R.id.signText).text = "签到"
                        view.setTodayTask(it)
                        return
                    }
                }
                //已经签到完毕
                view.findViewById<TextView>(R.id.signText).text = "已签到"
            }
        }else{
            //已经签到完毕
            view.findViewById<TextView>(R.id.signText).text = "已签到"
        }
    }
}
