/*
 * A single shared callback with no state. When the request succeeds it shows a fixed
 * submit-success toast; otherwise it shows the server's error message.
 */
package com.welrolin.quba.task

import app.api.EventBusHelper.RequestEvent
import app.api.ObserverFactory
import app.util.ToastUtil

internal object SubmitResultListener : ObserverFactory.ResponseCallback{

        override fun onResult(event: RequestEvent?) {

            if (event!!.isSuccess) {
                ToastUtil.show2("提交成功～")
            } else {
                ToastUtil.show2(event.getErrMsg())
            }
        }

}
