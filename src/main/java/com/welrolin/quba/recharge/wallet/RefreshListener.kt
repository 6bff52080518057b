/*
 * Pull-to-refresh handler: reloads the wallet summary and the records of the tab now shown.
 */
package com.welrolin.quba.recharge.wallet

import kotlinx.android.synthetic.main.activity_walllet.*

internal class RefreshListener(private val activity: WalletActivity) : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Ends the refresh indicator after a fixed 2000 ms, not when the requests finish.
        activity.refreshLayout.finishRefresh(2000)

        activity.loadWalletInfo()
        // getOrNull gives null for an index outside the list, and the record reload is then
        // skipped.
        val fragment = activity.mFragments.getOrNull(activity.selectionPos)
        if (fragment is WalletRecordFragment) {
            fragment.refreshData()
        }
    }

}
