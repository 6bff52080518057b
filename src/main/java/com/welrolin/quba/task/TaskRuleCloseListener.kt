/*
 * Click listener that closes TaskRuleActivity by finishing it.
 */
package com.welrolin.quba.task

import android.view.View

internal class TaskRuleCloseListener(private val activity: TaskRuleActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }

}
