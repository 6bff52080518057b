/*
 * Shows a dialog fragment with two title lines that closes itself on a tap, or after a 2000 ms
 * timer. Callers first set the titles with setTitles, which returns the dialog for chaining, then
 * call showDialog or showDialogOnBackStack. The titles must be set before the view is created,
 * since onViewCreated reads them once. Both show methods remove any fragment already added under
 * the class-name tag in the same transaction, so these methods leave at most one instance under
 * that tag.
 */
package com.welrolin.quba.task

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R
import app.thread.ThreadDispatcher
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.group.info.appeal.BaseDialogFragment

class TaskAssignSucceedDialog : BaseDialogFragment() {

    private var topTitle: String? = null
    private var bottomTitle: String? = null

    /**
     * Fills the parameters BaseDialogFragment reads; MATCH_PARENT width and height make the dialog
     * span its window both ways.
     */
    override fun configureDialog() {
        dialogParams.run {
            hasCustomView = false
            dialogMode = true
            dimRemoved = true
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            paddingEnabled = true
        }
    }

    override fun getLayoutId(): Int {
        return com.welrolin.quba.R.layout.dialog_task_assign_succeed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty title is written as "", so no text from the layout itself remains.
        if (!TextUtils.isEmpty(topTitle)) {
            val topTitleTv = requireView().findViewById<TextView>(R.id.topTitle)
            topTitleTv.text = topTitle
        } else {
            val topTitleTv = requireView().findViewById<TextView>(R.id.topTitle)
            topTitleTv.text = ""
        }

        if (!TextUtils.isEmpty(bottomTitle)) {
            val tv = requireView().findViewById<TextView>(R.id.bottomTitle)
            tv.text = bottomTitle
        } else {
            val tv = requireView().findViewById<TextView>(R.id.bottomTitle)
            tv.text = ""
        }

        // A tap anywhere on the content layout dismisses the dialog.
        val layout = requireView().findViewById<RelativeLayout>(R.id.content)
        layout.setOnClickListener(DismissClickListener(this))
    }

    fun showDialog(activity: BaseActivity?) {
        activity ?: return
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        val dialog = manager.findFragmentByTag(TaskAssignSucceedDialog::class.java.simpleName)
        if (dialog != null) {
            transaction.remove(dialog)
        }
        transaction.add(this, TaskAssignSucceedDialog::class.java.simpleName)
        // The dismiss timer starts once the commit is queued, not once the dialog appears, so it
        // closes about two seconds later unless tapped first.
        transaction.commit()

        // Closes itself after two seconds.
        ThreadDispatcher.postToUiDelayed(DismissTaskRunnable(this), 2000)
    }

    fun setTitles(topTitle: String?, bottomTitle: String?): TaskAssignSucceedDialog {
        this.topTitle = topTitle
        this.bottomTitle = bottomTitle
        return this
    }

    /**
     * Works like showDialog, but records the add on the back stack and commits through
     * DialogFragment.show.
     */
    fun showDialogOnBackStack(activity: BaseActivity?) {
        activity ?: return
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        val dialog = manager.findFragmentByTag(TaskAssignSucceedDialog::class.java.simpleName)
        if (dialog != null) {
            transaction.remove(dialog)
        }
        transaction.addToBackStack(null)
        super.show(transaction, TaskAssignSucceedDialog::class.java.simpleName)
        // Closes itself after two seconds.
        ThreadDispatcher.postToUiDelayed(DismissRunnable(this), 2000)
    }
}
