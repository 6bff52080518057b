package com.welrolin.quba.recharge

import android.os.Bundle
import com.welrolin.quba.R
import com.welrolin.quba.R.id as ViewIds
import mvp.BaseMvpActivity
import mvp.BasePresent

/**
 * The wallet's rule page (opened from the wallet's toolbar): the rules as text and a close button.
 */
class WalletRuleActivity : BaseMvpActivity<BasePresent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet_rule)
        findViewById<android.view.View>(ViewIds.closeRule).setOnClickListener(WalletRuleCloseListener(this))
    }
}
