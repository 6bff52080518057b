/*
 * A full-size share reminder dialog that wires a close icon and a share area to the two listener
 * classes. The show method records the host activity and attaches the dialog by its class-name
 * tag. ShareClickListener then reads the dialog's hostActivity to build the share panel. That
 * means hostActivity must be set through show before the share button is tapped.
 */
package com.welrolin.quba.task

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.welrolin.quba.R
import com.welrolin.quba.group.info.appeal.BaseDialogFragment
import mvp.BaseMvpActivity
import mvp.BasePresent

//分享提醒的对话框
class SeedShareDialog : BaseDialogFragment() {

    /**
     * Defaults to an empty string and is nullable, and nothing in this class reads it.
     */
    var shareText: String? = ""

    /**
     * Set only inside show; ShareResultCallback later passes it to SharePanel, so it stays null if
     * the dialog is attached any other way.
     */
    internal var hostActivity: Activity? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_seed_share
    }

    /**
     * Requests MATCH_PARENT for both width and height; the base class applies these dialogParams
     * values.
     */
    override fun configureDialog() {
        dialogParams.hasCustomView = false
        dialogParams.dialogMode = true
        dialogParams.dimRemoved = true
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialogParams.paddingEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.closeIcon).setOnClickListener(CloseClickListener(this))
        view.findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener(ShareClickListener(this))
    }

    /**
     * Removes any fragment already tagged with this class name and adds this instance in the same
     * transaction, so at most one copy sits under that tag. commit throws IllegalStateException if
     * the activity has already saved its state.
     */
    fun show(activity: BaseMvpActivity<BasePresent>?) {
        if (activity == null) return
        this.hostActivity = activity
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        val fragment = activity.supportFragmentManager.findFragmentByTag(SeedShareDialog::class.java.simpleName)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.add(this@SeedShareDialog, SeedShareDialog::class.java.simpleName)
        transaction.commit()
    }

    fun dismiss(activity: BaseMvpActivity<BasePresent>?) {
        if (activity == null) return
        val transaction = activity!!.supportFragmentManager.beginTransaction()
        val fragment = activity.supportFragmentManager.findFragmentByTag(SeedShareDialog::class.java.simpleName)
        if (fragment != null) {
            transaction.remove(fragment)
        }
        transaction.addToBackStack(null as String?)
        show(transaction, SeedShareDialog::class.java.simpleName)
    }

}
