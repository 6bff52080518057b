package com.welrolin.quba.group.info

import app.api.ApiClient
import app.api.ObserverFactory
import app.dialog.DialogAction

internal class JoinCircleAction(val owner: BottomButtonClickListener) : DialogAction {

    override fun onAction() {

        // A null circleDetail sends id 0. The result reaches the activity through
        // JoinResultCallback and owner.
        ApiClient.getApi()
                .joinGroup(owner.activity.circleDetail?.id ?: 0L)
                .subscribeOn(f.a.m.a_2.b())
                .observeOn(f.a.a.b.b_2.a())
                .subscribe(ObserverFactory(JoinResultCallback(this)).createObserver())

    }

}
