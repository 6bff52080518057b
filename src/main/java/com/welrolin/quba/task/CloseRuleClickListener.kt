/*
 * Click listener that finishes its AdviceRuleActivity on any click.
 */
package com.welrolin.quba.task

import android.view.View

internal class CloseRuleClickListener(private val activity: AdviceRuleActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
