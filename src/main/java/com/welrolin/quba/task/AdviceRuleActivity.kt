package com.welrolin.quba.task

import android.os.Bundle
import com.welrolin.quba.R
import kotlinx.android.synthetic.main.activity_advice_rule.*
import mvp.BaseMvpActivity
import mvp.BasePresent

/**
 * Rule page of the invite-friends screen: the rule text and a close button.
 */
class AdviceRuleActivity : BaseMvpActivity<BasePresent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advice_rule)
        closeRule.setOnClickListener(CloseRuleClickListener(this))
    }
}
