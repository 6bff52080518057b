/*
 * Requests a circle's member list on the io scheduler and delivers the result on the Android main
 * thread through MemberListCallback, which reports to the injected viewListener.
 */
package com.welrolin.quba.group.info.members

import android.annotation.SuppressLint
import app.api.ApiServices
import app.api.ObserverFactory
import com.welrolin.quba.group.info.circle.CircleMemberListData
import mvp.BasePresent
import mvp.annotation.InjectView

class MemberListPresenter : BasePresent() {
    
    @SuppressLint("CheckResult")
    fun loadMemberList(circleId: Long) {
        ApiServices.getGroupApi().fetchMemberList(
            circleId,
            PAGE_SIZE
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(MemberListCallback(this)).createObserver())
    }
    
    interface ViewListener {
        fun onMembersLoaded(data: CircleMemberListData?)
    }
    
    @field:InjectView
    var viewListener: ViewListener? = null
    
    companion object {
        /**
         * Passed as the second argument of every fetchMemberList call.
         */
        const val PAGE_SIZE = 2
    }
}
