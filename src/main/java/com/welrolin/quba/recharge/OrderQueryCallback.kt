/*
 * Turns the server's order query reply into events: errCode 0 posts a SUCCEED PayEvent plus a
 * PayCompleteEvent, any other code posts a FAILURE PayEvent, each followed by a toast.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.ToastUtil
import org.greenrobot.eventbus.EventBus

object OrderQueryCallback : ObserverFactory.ResponseCallback {
	override fun onResult(event: EventBusHelper.RequestEvent) {
		if(event.errCode == 0) {
			EventBus.getDefault().post(PayEvent(PayResult.SUCCEED))
			EventBus.getDefault().post(PayCompleteEvent())
			ToastUtil.showToast("打赏完成，你已成功完成购买~")
		}
		else {
			EventBus.getDefault().post(PayEvent(PayResult.FAILURE))
			ToastUtil.showToast("订单查询失败，请稍后重试")
		}
	}
}
