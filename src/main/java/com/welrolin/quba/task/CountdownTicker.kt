/*
 * Runs on each tick of TaskFragment's seed countdown and writes the time left in a four-hour cycle
 * into the seedValue label. It restarts the cycle from now when the stored start is missing or out
 * of range. A logged-out user stops the countdown instead.
 */
package com.welrolin.quba.task

import android.widget.TextView
import app.user.UserSession
import app.util.DateUtils
import app.util.PreferenceUtils
import com.welrolin.quba.R
import io.reactivex.functions.Consumer

internal class CountdownTicker(owner: TaskFragment) : Consumer<Long> {

    private val owner: TaskFragment

    init {
        this.owner = owner
    }

    override fun accept(aLong: Long) {
        if (UserSession.getInstance().isLoggedIn) {
            val timerStartTime = PreferenceUtils.getBulletValue(owner.getActivity())
            if (timerStartTime <= 0) {
                PreferenceUtils.saveBulletValue(owner.getActivity(), System.currentTimeMillis())
            }
            // time left in the four-hour cycle
            val timeDifference = 4 * 60 * 60 * 1000 - System.currentTimeMillis() + timerStartTime
            // Example: with no stored start, 14,400,000 − now is far below zero, so the start is
            // reset and the label shows about four hours. A start one hour ago gives 10,800,000
            // ms.
            if (timeDifference < 0 || timeDifference > 4 * 60 * 60 * 1000) {
                PreferenceUtils.saveBulletValue(owner.getActivity(), System.currentTimeMillis())
                val difference = 4 * 60 * 60 * 1000 - System.currentTimeMillis() + PreferenceUtils.getBulletValue(owner.getActivity())
                val seedValue = owner.getView()?.findViewById<TextView>(R.id.seedValue)
                seedValue?.text = DateUtils.formatHms(difference).toString()
            } else {
                val seedValue = owner.getView()?.findViewById<TextView>(R.id.seedValue)
                seedValue?.text = DateUtils.formatHms(timeDifference).toString()
            }
        } else {
            owner.getCountdownDisposable()?.dispose()
        }
    }
}
