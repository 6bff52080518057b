package com.welrolin.quba.task

import android.widget.TextView
import app.api.ObserverFactory
import app.api.EventBusHelper.RequestEvent
import app.util.DateUtils
import app.util.GsonUtils
import com.welrolin.quba.R

internal class GrapViewSignStatusCallback(private val view: GrapView) :
    ObserverFactory.ResponseCallback {
    /**
     * A null response, an unparsable body, or no "init" entry dated today all show "已签到".
     */
    override fun onResult(e: RequestEvent) {
        if (e.response != null) {
            var status = GsonUtils.fromJson(e.response.toString(), SevenDaySignTaskInfoList::class.java)
            if (status == null){
                view.findViewById<TextView>(R.id.signText).text = "已签到"
            } else {
                // The first "init" entry for today wins. Storing it in view.info and returning
                // keeps the label at "签到".
                status.taskInfo.forEach {
                    if (it.status == "init" && DateUtils.isToday(it.taskTime)) {
                        view.findViewById<TextView>(R.id.signText).text = "签到"
                        view.info = it
                        return
                    }
                }
                view.findViewById<TextView>(R.id.signText).text = "已签到"
            }

        } else {
            view.findViewById<TextView>(R.id.signText).text = "已签到"
        }
    }

}
