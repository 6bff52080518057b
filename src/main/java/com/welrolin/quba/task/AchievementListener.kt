/*
 * Receives the user-info response for AchievementDialogFragment. On errCode 0 it parses the
 * response with Gson and shows the achievement count in the dialog. Otherwise it shows the
 * server's error message as a toast.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import com.welrolin.quba.model.UserInfo
import app.util.ToastUtil
import app.util.GsonUtils
import kotlinx.android.synthetic.main.dialog_chengjiu.*

internal class AchievementListener(private val fragment: AchievementDialogFragment) : ObserverFactory.ResponseCallback{

    override fun onResult(event: RequestEvent?) {

        if (event!!.errCode == 0) {
            val info: UserInfo? = GsonUtils.fromJson(event.response.toString(), UserInfo::class.java)
            // If the parse result or its achievement is null, 0 is shown. If the text view lookup
            // returns null, no text is set.
            fragment.text?.text = (info?.achievement ?: 0).toString() + "点成就"
        } else {
            ToastUtil.show2(event.getErrMsg())
        }
    }

}
