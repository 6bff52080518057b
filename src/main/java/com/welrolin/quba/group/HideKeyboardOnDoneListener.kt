/*
 * Hides the soft keyboard for the activity's editText when the Done action fires.
 */
package com.welrolin.quba.group

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.util.AppUtils
import kotlinx.android.synthetic.main.layout_apply_circle_leader.*

internal class HideKeyboardOnDoneListener(private val activity: ApplyCircleLeaderActivity):
        TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.editText.also {
                //收起键盘
                AppUtils.hideKeyboard(it)
            }
        }
        // Returning false leaves the event unconsumed, so default Done handling still runs.
        return false
    }
}
