package com.welrolin.quba.task

import android.view.View
import android.widget.TextView
import app.api.ObserverFactory
import app.api.EventBusHelper.RequestEvent
import app.util.DateUtils
import app.util.GsonUtils
import com.welrolin.quba.R

internal class GrapViewCountdownCallback(private val view: GrapView) :
    ObserverFactory.ResponseCallback {
    override fun onResult(e: RequestEvent) {
        // The view is made clickable again whatever the outcome.
        view.isClickable = true
        if (e.errCode == 0) {
            var info = GsonUtils.fromJson(e.response.toString(), TaskLastRewardTime::class.java)
            if (info == null)
                view.visibility = View.GONE
            else {
                view.lastRewardTimeInfo = info
                view.visibility = View.VISIBLE
                // The reward can be claimed once an hour (3,600,000 ms) has passed since the last
                // one. If the last reward was 15 minutes ago, 3,600,000 − 900,000 = 2,700,000 ms
                // remain, and that remainder is shown while the countdown runs.
                if (System.currentTimeMillis() - info.lastedRewardTime > 1000 * 60 * 60){
                    view.findViewById<TextView>(R.id.signText).text = "领取"
                } else {
                    view.findViewById<TextView>(R.id.signText).text =
                        DateUtils.formatMinuteSecond(1000 * 60 * 60 - (System.currentTimeMillis() - info.lastedRewardTime))
                    view.startCountdown()
                }
            }
        } else {
            // Any non-zero error code hides the view entirely.
            view.visibility = View.GONE
        }
    }

}
