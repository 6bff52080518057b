package com.welrolin.quba.task

import android.os.Bundle
import com.welrolin.quba.R
import kotlinx.android.synthetic.main.activity_task_rule.*
import mvp.BaseMvpActivity
import mvp.BasePresent

/**
 * Rule page of the task center: the rule text and a close button.
 */
class TaskRuleActivity : BaseMvpActivity<BasePresent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_rule)
        closeRule.setOnClickListener(TaskRuleCloseListener(this))
    }
}
