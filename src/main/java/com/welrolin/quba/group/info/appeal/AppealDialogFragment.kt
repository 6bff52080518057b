/*
 * Shows a full-screen dialog with an applicant's avatar, nickname, apply reason and counts, and
 * lets the viewer approve or reject the application. Callers set the public fields first and then
 * call showDialog or showDialogWithBackStack. onViewCreated reads those fields once to fill the
 * views. The approve and reject listeners go through submitAudit to sendAuditRequest, which calls
 * auditLeader with status 1 or 2. AppealResultListener handles the reply; on success it posts a
 * row-removal event and dismisses the dialog.
 */
package com.welrolin.quba.group.info.appeal

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.StringUtils
import com.welrolin.quba.R.id as ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.model.UserInfo
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BaseMvpActivity
import mvp.BasePresent

class AppealDialogFragment : BaseDialogFragment() {

    var userInfo: UserInfo? = null
    var applyReason: String? = null
    /**
     * Holds the id sent to auditLeader. AppealClickListener fills it from the audit item's
     * applyId.
     */
    var circleId: Long = 0
    /**
     * Row position that is echoed back as the first value of the IntPair posted on success.
     * ContributionFragment uses it to remove that row.
     */
    var groupId: Int = 0
    /**
     * The applicant's contribution value in this circle, shown in the description line.
     */
    var contributeValue: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_group_appeal
    }

    /**
     * BaseDialogFragment.onCreateView reads these settings before inflating. They inflate
     * getLayoutId's layout, drop the title and background, remove the dim, fill the screen (both
     * -1, so onStart calls setLayout) and zero the decor padding.
     */
    override fun configureDialog() {
        dialogParams.hasCustomView = false
        dialogParams.dialogMode = true
        dialogParams.dimRemoved = true
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams.paddingEnabled = true
    }

    fun assignUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    /**
     * Removes any fragment already held under this class's tag in the same transaction, so this
     * path replaces an earlier dialog. commit is asynchronous, so the dialog appears only once the
     * transaction runs.
     */
    fun showDialog(activity: BaseMvpActivity<BasePresent>?) {
        if (activity == null) return
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        val oldDialog = activity.supportFragmentManager.findFragmentByTag(AppealDialogFragment::class.java.simpleName)
        oldDialog?.let { beginTransaction.remove(oldDialog) }
        beginTransaction.add(this, AppealDialogFragment::class.java.simpleName)
        beginTransaction.commit()
    }

    /**
     * Does the same replacement as showDialog, but puts the transaction on the back stack so Back
     * pops it. show() commits the transaction itself.
     */
    fun showDialogWithBackStack(activity: BaseMvpActivity<BasePresent>?) {
        if (activity == null) return
        val beginTransaction = activity.supportFragmentManager.beginTransaction()
        val oldDialog = activity.supportFragmentManager.findFragmentByTag(AppealDialogFragment::class.java.simpleName)
        oldDialog?.let { beginTransaction.remove(oldDialog) }
        beginTransaction.addToBackStack(null)
        show(beginTransaction, AppealDialogFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! throws if the fragment is detached. The placeholder shows while the avatar
        // loads.
        Glide.with(context!!)
            .load(userInfo?.avatarUrl)
            .apply(RequestOptions().placeholder(R.drawable.pic_default_head))
            .into(view.findViewById<CircleImageView>(ViewIds.avatarView))

        val nickNameView = view.findViewById<TextView>(ViewIds.nickName)
        nickNameView.text = userInfo?.nickName

        val userApplyReasonView = view.findViewById<TextView>(ViewIds.userApplyReason)
        userApplyReasonView.text = applyReason

        val descView = view.findViewById<TextView>(ViewIds.desc)
        // A null userInfo or a null count shows as 0. The labels read fans, posts and
        // contribution, each followed by its formatted count.
        descView.text = "粉丝" + StringUtils.formatCount((userInfo?.fansCount ?: 0).toLong()) +
            "  发帖" + StringUtils.formatCount((userInfo?.postCount ?: 0).toLong()) +
            " 贡献值" + StringUtils.formatCount(contributeValue)

        val closeIcon = view.findViewById<ImageView>(ViewIds.closeIcon)
        closeIcon.setOnClickListener(CloseClickListener(this))

        val approve = view.findViewById<TextView>(ViewIds.succeed)
        // Approve sends status 1 and reject sends status 2, both through submitAudit.
        approve.setOnClickListener(ApproveClickListener(this))

        val reject = view.findViewById<TextView>(ViewIds.failed)
        reject.setOnClickListener(RejectClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Lets the click listeners in this package reach the private sendAuditRequest.
         */
        fun submitAudit(dialog: AppealDialogFragment, status: Int) {
            dialog.sendAuditRequest(status)
        }
    }

    /**
     * The request runs on the IO scheduler and the reply arrives on the main thread, so
     * AppealResultListener can show toasts and dismiss the dialog.
     */
    private fun sendAuditRequest(status: Int) {
        ApiServices.getGroupApi().auditLeader(circleId, status)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ObserverFactory(AppealResultListener(this)).createObserver())
    }
}
