/*
 * Requests a group's member list with type MEMBER_LIST_TYPE from the group API. It observes the
 * response on the Android main thread and routes it through InfoResponseHandler, which passes the
 * parsed data to the injected ViewListener.
 */
package com.welrolin.quba.group.info.contribution2

import android.annotation.SuppressLint
import app.api.ApiServices
import app.api.ObserverFactory
import com.welrolin.quba.group.info.circle.CircleMemberListData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class ContributionPresenter : BasePresent() {

    companion object {
        const val MEMBER_LIST_TYPE = 2
    }

    interface ViewListener {
        fun onInfoLoaded(info: CircleMemberListData?)
    }

    @SuppressLint("CheckResult")
    fun loadMemberList(groupId: Long) {
        ApiServices.getGroupApi()
                .getCircleMemberList(groupId, MEMBER_LIST_TYPE)
                .subscribeOn(Schedulers.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(InfoResponseHandler(this@ContributionPresenter)).createObserver()) }

    /**
     * Filled by injection; while it is null, loaded results are discarded.
     */
    @InjectView
    var viewListener: ViewListener? = null
}
