/*
 * Shows the invite-a-friend screen. onCreate requests the invitation code and reward once,
 * subscribing on the io scheduler, and hands the result to an AdviceResponseHandler observed on
 * the main thread. The private adviceResult is set only through the companion's setAdviceResult.
 * One onClick routes every registered view: copy puts the stored invitationCode on the clipboard,
 * the rule view opens AdviceRuleActivity, back finishes the activity, and the withdraw button
 * opens a share dialog.
 */
package com.welrolin.quba.task

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import app.api.ApiServices
import app.api.ObserverFactory
import app.user.UserSession
import app.util.ToastUtil
import app.util.TouchAreaUtils
import com.welrolin.quba.R
import com.welrolin.quba.view.common.SharePanel
import com.welrolin.quba.view.dialog.ActionPanelDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_advice_friend.*
import mvp.BaseMvpActivity
import mvp.BasePresent

class AdviceFriendActivity : BaseMvpActivity<BasePresent>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advice_friend)
        // The request starts before the listeners are set, so copy taps do nothing until a
        // response has been stored.
        loadAdviceCode()
        copyAdviceCode.setOnClickListener(this)
        adviceRule.setOnClickListener(this)
        adviceBtn.setOnClickListener(this)
        // Enlarges toolbarBack's touch area evenly on all sides, using 50 as the amount in
        // TouchAreaUtils' units.
        TouchAreaUtils.expandTouchAreaUniform(toolbarBack, 50)
        toolbarBack.setOnClickListener(this)
        withdrawBtn.setOnClickListener(this)
    }
    /**
     * Null until a response is stored; only the copy branch reads it.
     */
    private var adviceResult :AdviceResponse?=null
    private fun loadAdviceCode() {
        val api = ApiServices.getTaskApi()
        api.invitationCodeAndReward
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(AdviceResponseHandler(this)).createObserver())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyAdviceCode -> {
                val clipboard: ClipboardManager? = getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
                // Returns before the toast when nothing is loaded or the code is null, so an early
                // tap gives no feedback.
                val code = adviceResult?.invitationCode ?: return
                val clip = ClipData.newPlainText("Label", code)
                clipboard?.setPrimaryClip(clip)
                ToastUtil.show2("复制成功～")
            }
            R.id.adviceRule -> {
                startActivity(Intent(this,AdviceRuleActivity::class.java))
            }
            R.id.toolbarBack -> {
                finish()
            }
            R.id.withdrawBtn -> {
                // A new dialog and panel view are built on every tap.
                var dialog = ActionPanelDialog(this)
                var dialogView = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_task_friend_action_panel, null)
                val panel = dialogView.findViewById<SharePanel>(R.id.share_panel)
                // Both query parameters carry the logged-in user's userId.
                val url = String.format("http://request.invite.example/share/html/app.html?code=${UserSession.getInstance().user.userId}&userId=${UserSession.getInstance().user.userId}")
                Log.d("AdviceShare","share url is -> $url")
                panel.setShareData(this,dialog,url,"快来填写邀请码帮我赚取现金吧！","邀请好友6元/位，最多可赚6000元现金。","")
                        dialog.setContentView(dialogView)

                dialog.show()
                // The quit view closes this dialog through CloseDialogClickListener.
                dialogView.findViewById<View>(R.id.quit).setOnClickListener(CloseDialogClickListener(dialog))
            }
        }
    }

    companion object {
        // Lets AdviceResponseHandler keep the loaded response for the copy action.
        fun setAdviceResult(activity: AdviceFriendActivity, result: AdviceResponse?) {
            activity.adviceResult = result
        }
    }
}
