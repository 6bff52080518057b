/*
 * Drives a WeChat payment: loadOrder asks the server for a unified order, startWxPay turns the
 * reply into a PayReq for the WeChat app, and handleIntent passes WeChat's callback to onResp. On
 * success, queryResultFromServer confirms the payment using the orderId saved from the order
 * reply. Failures and cancels are posted on EventBus as PayEvent. onCreate must run first because
 * it sets wxApi.
 */
package com.welrolin.quba.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.AppUtils
import app.util.GsonUtils
import app.util.ToastUtil
import com.welrolin.quba.base.MyApplication
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BasePresent
import org.greenrobot.eventbus.EventBus

class PayPresent : BasePresent(), IWXAPIEventHandler {

	/**
	 * Created and registered in onCreate; being lateinit, any use before then throws.
	 */
	lateinit var wxApi: IWXAPI
	/**
	 * Written when the unified order reply arrives and read after WeChat reports success; stays
	 * null if the reply had no orderId.
	 */
	private var orderId: String? = null

	override fun onCreate(saveInstanceState: Bundle?) {
		super.onCreate(saveInstanceState)
		wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), WX_ID)
		wxApi.registerApp(WX_ID)
	}

	fun loadOrder(goodId: Long, postId: Long) {
		// Nothing can be paid without the WeChat app, so the hosting screen is closed when its
		// context is an Activity.
		if (!wxApi.isWXAppInstalled) {
			ToastUtil.showToast("请先安装微信")
			mvpView?.ctx?.run { if (this is Activity) finish() }
			return
		}
		ApiServices
			.getApiService()
			.createUnifiedOrder(goodId, postId, PayUtil.getIPAddress(mvpView?.ctx))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ObserverFactory(ObserverFactory.ResponseCallback { event ->
				if (event.errCode == 0) {
					// The reply is turned back into a string and parsed; if the parse yields null,
					// startWxPay sends nothing.
					val wxPayResp = GsonUtils.fromJson<PayOrderResponse>(event.response.toString(), PayOrderResponse::class.java)
					orderId = wxPayResp?.orderId
					startWxPay(wxPayResp)
				} else {
					EventBus.getDefault().post(PayEvent(PayResult.FAILURE))
					AppUtils.showToastText(mvpView?.ctx, event.errMsg)
				}
			}).createObserver())
	}

	fun startWxPay(wxPayResp: PayOrderResponse?) {
		wxPayResp?.run {
			PayReq().let {
				it.appId = appId
				it.partnerId = partnerid
				it.prepayId = prepareId
				it.nonceStr = nonceStr
				it.timeStamp = timestamp
				it.packageValue = packageValue
				it.sign = sign
				it.extData = "DemoApp"
				it.options = PayReq.Options()
				it.options.callbackClassName = TransparencyPayActivity::class.java.name
				it.options.callbackFlags = 1
				wxApi.sendReq(it)
			}
		}
	}

	fun handleIntent(intent: Intent?) {
		wxApi.handleIntent(intent, this)
	}

	override fun onReq(req: BaseReq?) {

	}

	/**
	 * Only ERR_OK leads to a server check; a cancel maps to CANCEL, and any other code or a null
	 * resp maps to FAILURE.
	 */
	override fun onResp(resp: BaseResp?) {
		Log.e("PayPresent", "wx pay result is -> ${resp?.errCode}")
		when (resp?.errCode) {
			BaseResp.ErrCode.ERR_OK -> {
				EventBus.getDefault().post(PayResult.SUCCEED)
				queryResultFromServer()
			}
			BaseResp.ErrCode.ERR_USER_CANCEL -> EventBus.getDefault().post(PayEvent(PayResult.CANCEL))
			else -> EventBus.getDefault().post(PayEvent(PayResult.FAILURE))
		}
	}

	fun queryResultFromServer() {
		// A null or empty orderId leaves nothing to query, so the payment is reported as failed.
		if (TextUtils.isEmpty(orderId)) {
			EventBus.getDefault().post(PayEvent(PayResult.FAILURE))
			ToastUtil.showToast("订单id异常，请稍后重试")
			return
		}
		ApiServices
			.getApiService()
			.queryOrder(orderId!!)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ObserverFactory(OrderQueryCallback).createObserver())
	}

	companion object {
		const val WX_ID = "YOUR_WX_APP_ID"
	}

}
