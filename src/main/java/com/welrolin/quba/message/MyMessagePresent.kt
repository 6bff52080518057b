/*
 * Pages through new messages of one type, 20 per request, and MessageLoadCallback writes each
 * result back. isLoading blocks overlapping requests, and its setter calls onRefresh whenever it
 * becomes false. currentPage 1 starts over and clears the view through onEmpty, while -1 marks the
 * end. prevPage holds the last requested page.
 */
package com.welrolin.quba.message

import android.util.Log
import app.api.ApiServices
import app.api.ObserverFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class MyMessagePresent : BasePresent() {
    @field:InjectView
    var messageView: MessageLoadListener? = null

    var isLoading = false
        set(value) {
            field = value
            if (!value) {
                messageView?.onRefresh()
            }
        }
    var prevPage = 1
    var currentPage: Int = 1
        set(value) {
            field = value
            Log.d("MSG", "currentPage..... $field")
        }

    var currentLoadType = 2

    fun forceRefreshData(loadType: Int) {
        currentPage = 1
        loadData(loadType)
    }

    fun refreshData() {
        currentPage = 1
        loadData(currentLoadType)
    }

    fun loadNextPage() {
        // Example: after page 1 is requested, prevPage is 1. Calls return here until the callback
        // sets currentPage to the next page.
        if (prevPage == currentPage) {
            // this page has already been requested
            return
        }

        loadData(currentLoadType)
    }

    fun loadData(loadType: Int) {
        // A second call while a request is in flight starts nothing. The pending response still
        // arrives, is handled and clears the flag.
        if (isLoading) {
            Log.d("MSG..", "is Loading ... endLoad.... ${messageView}")
            return
        } else {
            currentLoadType = loadType
            isLoading = true
        }

        // The flag is set and then cleared, so even at the end the view receives onRefresh.
        if (currentPage == -1) {
            //End
            isLoading = false
            Log.d("MSG..", "currentPage -1 ... endLoad.... ${messageView}")
            return
        }

        if (currentPage == 1) {
            messageView?.onEmpty()
        }

        prevPage = currentPage

        ApiServices.getMessageApi().getNewMessages(loadType, currentPage, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(MessageLoadCallback(this, loadType)).createObserver())

    }

    companion object {
        const val REFRESH = 0x01
        const val LOAD_MORE = 0x02
    }


}
