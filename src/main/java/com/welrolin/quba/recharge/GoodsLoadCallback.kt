/*
 * Handles the commodity-list reply. On errCode 0 it parses the response JSON into GoodInfoResponse
 * and hands goodList to the dialog through updateGoodsList. Any other code, or a parse that yields
 * null, shows the same retry toast and leaves the list unchanged.
 */
package com.welrolin.quba.recharge

import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.GsonUtils
import app.util.ToastUtil
import java.lang.reflect.Type

internal class GoodsLoadCallback(private val fragment: RechargeChooseDialog) : ObserverFactory.ResponseCallback {

    override fun onResult(event: EventBusHelper.RequestEvent) {
        if (event.errCode == 0) {
            val data = GsonUtils.fromJson(event.response.toString(), GoodInfoResponse::class.java as Type) as GoodInfoResponse?
            if (data == null) ToastUtil.showToast("加载商品失败，请稍后重试") else fragment.updateGoodsList(data.goodList)
        } else {
            ToastUtil.showToast("加载商品失败，请稍后重试")
        }
    }
}
