/*
 * Handles one page of the balance-change list for WalletRecordPresent by parsing the response as
 * WalletBalanceList. Page 1 goes to onRecordsLoaded and later pages go to onMoreRecordsLoaded. It
 * then asks the presenter for the next page, so one first request chains through every page.
 */
package com.welrolin.quba.recharge.wallet

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils

class RecordPageCallbackType0(
    val presenter: WalletRecordPresent,
    val page: Int,
    val recordType: Int
) : ObserverFactory.ResponseCallback {
    override fun onResult(event: EventBusHelper.RequestEvent) {
        // A null response ends here and the view is not told anything.
        event.response?.let {
            val result = GsonUtils.fromJson<WalletBalanceList>(
                it.toString(),
                WalletBalanceList::class.java
            )
            if (page == 1) {
                presenter.recordView?.onRecordsLoaded(result?.changes)
            } else {
                presenter.recordView?.onMoreRecordsLoaded(result?.changes)
            }

            // Keep loading while the server reports a further page with records
            val nextPage = result?.nextPage ?: 0
            // If nextPage is 3 and 20 changes arrived, page 3 is requested. A nextPage of 0 or 1,
            // a null result or an empty list stops the chain.
            if (nextPage > 1) {
                result?.changes?.let {
                    if (it.isNotEmpty()) {
                        presenter.loadRecordInfo(recordType, nextPage)
                    }
                }
            }
        }
    }
}
