package com.welrolin.quba.recharge

import com.google.gson.annotations.SerializedName

// 微信支付返回实体
data class PayOrderResponse(
	//app_id，统一下单接口返回的 appid
	@SerializedName("appid")
	var appId: String?,
	//商户号，统一下单接口返回的 partnerId
	@SerializedName("partnerid")
	var partnerid: String?,
	//预支付交易会话 ID，统一下单接口返回的 prepay_id 参数值
	@SerializedName("prepayid")
	var prepareId: String?,
	//用于校验的package
	@SerializedName("packagevalue")
	var packageValue: String?,
	// 随机字符串: noncestr
	@SerializedName("noncestr")
	var nonceStr: String?,
	// 时间戳: timestamp
	@SerializedName("timestamp")
	var timestamp: String?,
	// 签名: sign
	@SerializedName("sign")
	var sign: String?,
	// 自定义
	@SerializedName("orderId")
	var orderId: String?
)
