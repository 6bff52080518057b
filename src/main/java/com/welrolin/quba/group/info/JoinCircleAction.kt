/*
 * When the dialog action fires, sends a join request for the activity's circle on an IO thread and
 * hands the main-thread result to JoinResultCallback.
 */
package com.welrolin.quba.group.info

import app.api.ApiServices
import app.api.ObserverFactory
import app.dialog.DialogAction

internal class JoinCircleAction(val owner: BottomButtonClickListener) : DialogAction {

    override fun onAction() {

        // A null circle detail sends id 0.
        ApiServices.getGroupApi()
                .joinGroup(owner.activity.circleDetail?.id ?: 0L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(JoinResultCallback(this)).createObserver())

    }

}
