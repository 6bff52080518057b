package com.welrolin.quba.recharge.wallet

import kotlinx.android.synthetic.main.activity_walllet.*

internal class RefreshListener(private val activity: WalletActivity) : com.scwang.smartrefresh.layout.g.d_2 {
    override fun a(it: com.scwang.smartrefresh.layout.a.j_2) {
        activity.refreshLayout.c(2000)

        activity.loadWalletInfo()
        // Only the visible tab's records reload. getOrNull skips the call if no fragment sits at
        // that position.
        val fragment = activity.mFragments.getOrNull(activity.selectionPos)
        if (fragment is WalletRecordFragment) {
            fragment.refreshData()
        }
    }

}
