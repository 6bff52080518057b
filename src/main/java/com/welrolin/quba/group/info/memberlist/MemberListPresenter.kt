/*
 * Fetches a group's member list on an IO thread and delivers the result on the main thread to the
 * injected ViewListener. The result goes through a MemberLoadCallback wrapped in an
 * ObserverFactory observer.
 */
package com.welrolin.quba.group.info.memberlist

import android.annotation.SuppressLint
import app.api.ApiServices
import app.api.ObserverFactory
import com.welrolin.quba.group.info.circle.CircleMemberListData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

public class MemberListPresenter : BasePresent() {

    companion object {
        /**
         * Type value sent with every getGroupMembers request from this presenter.
         */
        const val TYPE_MEMBERS = 1
    }

    @InjectView
    var viewListener: ViewListener? = null


    interface ViewListener {
        fun onMemberListLoaded(data: CircleMemberListData?)
    }


    @SuppressLint("CheckResult")
    public fun loadMemberList(groupId: Long) {
        ApiServices.getGroupApi().getGroupMembers(groupId, TYPE_MEMBERS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(MemberLoadCallback(this)).createObserver())
    }

}
