/*
 * Confirms the invite-code dialog. An empty field only shows a toast and leaves the dialog open.
 * Otherwise the entered code goes to TaskViewHolder.fetchTaskFor for this holder, and then the
 * dialog is dismissed.
 */
package com.welrolin.quba.task

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import app.util.ToastUtil
import com.welrolin.quba.view.dialog.ActionPanelDialog

internal class InviteCodeClickListener(private val holder: TaskViewHolder, private val contentLayout: EditText, private val dialog: ActionPanelDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (TextUtils.isEmpty(contentLayout.text.toString())) {
            ToastUtil.show2("请先输入邀请码")
            return
        }
        TaskViewHolder.fetchTaskFor(holder, contentLayout.text.toString())
        dialog.dismiss()
    }
}
