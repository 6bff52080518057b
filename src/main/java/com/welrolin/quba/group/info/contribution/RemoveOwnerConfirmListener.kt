/*
 * Runs after the owner-removal confirmation. It calls dismissLeader with the row holder's memberId
 * and the user's id as Int on the IO scheduler. RemoveOwnerResultListener handles the reply on the
 * main thread.
 */
package com.welrolin.quba.group.info.contribution

import app.api.ApiServices
import app.api.ObserverFactory
import app.dialog.DialogAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RemoveOwnerConfirmListener(val fragment: DeleteOwnerClickListener) : DialogAction {
    override fun onAction() {
        ApiServices.getGroupApi().dismissLeader(fragment.holder.memberId, fragment.userInfo.id.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(RemoveOwnerResultListener(this)).createObserver())
    }
}
