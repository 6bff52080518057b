/*
 * Requests wallet record pages and hands the parsed results to an injected view listener.
 * loadRecordInfo picks one of three endpoints by type and asks for 20 records per page. The
 * request runs on an IO thread and the result is delivered on the main thread to a matching
 * callback. That callback reports to recordView and may call loadRecordInfo again for the next
 * page.
 */
package com.welrolin.quba.recharge.wallet

import android.util.Log
import app.api.ApiServices
import app.api.ObserverFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class WalletRecordPresent : BasePresent() {

    /**
     * Stays null until injection sets it. Callbacks reach it with ?., so results are dropped while
     * no view is attached.
     */
    @field:InjectView
    var recordView: ViewListener? = null

    interface ViewListener {
        fun onMoreRecordsLoaded(changes: List<WalletRecord>?)
        fun onRecordsLoaded(changes: List<WalletRecord>?)
    }

    fun loadRecordInfo(type: Int, page: Int) {
        Log.d("DEV", "loadRecordInfo -> $type, page: $page")
        // Types other than 0, 1 or 2 start no request.
        when (type) {
            0 -> {
                ApiServices.getWalletApi().getBalanceChangeList(page, 20).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ObserverFactory(RecordPageCallbackType0(this, page, type)).createObserver())
            }
            1 -> {
                ApiServices.getWalletApi().getGoldCoinChangeList(page, 20).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ObserverFactory(RecordPageCallbackType1(this, page, type)).createObserver()
                    )
            }
            2 -> {
                ApiServices.getWalletApi().getRewardChangeList(page, 20).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ObserverFactory(RecordPageCallbackType2(this, page, type)).createObserver()
                    )
            }
        }
    }
}
