/*
 * Starts payment only when the activity's result is from 1 to 199, forwarding the launching
 * intent's postid extra (0 when absent); any other amount ignores the click.
 */
package com.welrolin.quba.recharge

import android.content.Intent
import android.view.View

internal class PayClickListener(private val activity: DashangMoneyNumberActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val result = this.activity.result
        if (result in 1..199) {
            val intent: Intent? = activity.intent
            val postId = if (intent != null) intent.getLongExtra("postid", 0L) else 0L
            TransparencyPayActivity.start(activity, -1L, postId)
        }
    }

}
