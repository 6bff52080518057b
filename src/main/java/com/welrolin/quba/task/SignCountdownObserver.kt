/*
 * Consumes timer ticks to refresh the sign countdown label on a GrapView while a reward record
 * exists. When the user is logged out, it stops the subscription and hides the view.
 */
package com.welrolin.quba.task

import android.view.View
import android.widget.TextView
import app.user.UserSession
import app.util.DateUtils
import com.welrolin.quba.R
import io.reactivex.functions.Consumer

class SignCountdownObserver<T>(private val grapView: com.welrolin.quba.task.GrapView) : Consumer<Long> {

    override fun accept(t: Long) {
        // Skip ticks until rewardInfo has been set.
        if (grapView.rewardInfo == null) {
            return
        } else if (UserSession.getInstance().isLoggedIn) {
            var currentTime = System.currentTimeMillis()
            // one hour after the last reward
            var countdown = 3600000L - (currentTime - this.grapView.rewardInfo!!.lastedRewardTime)
            // Once the hour has passed, the label switches to the ready text instead of a
            // countdown.
            if (countdown <= 0) {
                this.grapView.findViewById<TextView>(R.id.signText).text = "领取"
            } else {
                this.grapView.findViewById<TextView>(R.id.signText).text = DateUtils.formatMinuteSecond(countdown)
            }
        } else {
            // Disposing first stops further ticks from reaching this observer after the view is
            // gone.
            grapView.dispose?.dispose()
            this.grapView.visibility = (View.GONE)
        }
    }
}
