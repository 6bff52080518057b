/*
 * Starts one of three group API requests, chosen by grade type, with the request on the IO
 * scheduler and results delivered on the Android main thread. Each reply goes to a callback that
 * holds this presenter and reports parsed data through viewListener, which the injection
 * annotation fills in.
 */
package com.welrolin.quba.group.info.contribution

import android.annotation.SuppressLint
import app.api.ApiServices
import app.api.ObserverFactory
import com.welrolin.quba.group.info.circle.CircleData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import mvp.annotation.InjectView

class ContributionPresenter : BasePresent() {

    companion object {
        const val RANK_LIMIT: Int = 2
    }

    @InjectView
    var viewListener: ViewListener? = null

    interface ViewListener {
        fun onContributionLoaded(data: CircleData?)
    }

    @SuppressLint("CheckResult")
    fun loadMembers(circleId: Long, gradeType: Int) {
        // Mapping: 0 calls getGroupMembers with 2, 1 calls getLeaderAuditList, and 2 calls
        // getGroupMembers with 1. Any other value sends no request, so the listener is never
        // called.
        when (gradeType) {
            0 -> ApiServices.getGroupApi().getGroupMembers(circleId, 2).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ObserverFactory(ChiefContributionCallback(this)).createObserver()
                )
            1 -> ApiServices.getGroupApi().getLeaderAuditList(circleId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ObserverFactory(DetailCallback(this)).createObserver()
                )
            2 -> ApiServices.getGroupApi().getGroupMembers(circleId, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    ObserverFactory(ManagerContributionCallback(this)).createObserver()
                )
        }
    }
}
