/*
 * Handles the invitation request's reply by parsing the response text into an AdviceResponse,
 * handing it to the activity, then filling the code, notice, count and money TextViews. A null
 * parse result is passed on unchanged, and each field read is null-guarded, so the views are still
 * written.
 */
package com.welrolin.quba.task

import android.widget.TextView
import com.welrolin.quba.R
import app.api.ObserverFactory.ResponseCallback
import app.api.EventBusHelper.RequestEvent
import app.util.GsonUtils

internal class AdviceResponseHandler(private val activity: AdviceFriendActivity) : ResponseCallback {
    override fun onResult(event: RequestEvent) {
        val adviceResponse: AdviceResponse? = GsonUtils.fromJson(event.response.toString(), AdviceResponse::class.java)
        // Stores the parsed result on the activity before any view is filled.
        AdviceFriendActivity.setAdviceResult(activity, adviceResponse)
        val adviceCodeView = activity.findViewById<TextView>(R.id.adviceCode)
        adviceCodeView.text = "邀请码：${adviceResponse?.invitationCode}"
        val invitationNoticeView = activity.findViewById<TextView>(R.id.invitationNotice)
        invitationNoticeView.text = adviceResponse?.invitationNotice
        val adviceNumberView = activity.findViewById<TextView>(R.id.adviceNumber)
        // With a null response the text set is null, which a TextView shows as empty.
        adviceNumberView.text = adviceResponse?.invitationAmount?.toString()
        val adviceMoney = activity.findViewById<TextView>(R.id.adviceMoney)
        adviceMoney.text = adviceResponse?.totalReward?.money + "元"
    }

}
