/*
 * Closes the dialog and finishes the activity before sending, so the request and its result
 * callback outlive the visible screen.
 */
package com.welrolin.quba.message

import android.view.View
import android.widget.EditText

class SendClickListener(private val activity: ReplyDialogActvity,private  val editText: EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.mCommentDialog?.dismiss()
        activity.finish()
        ReplyDialogActvity.sendComment(activity, editText.text.toString())
    }
}
