package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.widget.TextView
import com.welrolin.quba.R

/**
 * Centred confirm dialog: a message, an optional link line, and cancel / confirm buttons. Either
 * button closes the dialog first, then runs its action; confirm runs the action given here.
 */
class ConfirmDialog(context: Context, @StringRes private val messageResId: Int,
                    private val confirmAction: DialogAction?) : Dialog(context, R.style.Custom_Dialog_Style) {

    private var linkText: String? = null
    private var linkAction: DialogAction? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var cancelAction: DialogAction? = null
    private var confirmBackgroundResId = 0

    /** A tappable line under the message; tapping it runs the action and keeps the dialog open. */
    fun setLinkText(text: String, action: DialogAction) {
        linkText = text
        linkAction = action
    }

    fun setConfirmBackgroundResId(resId: Int) {
        confirmBackgroundResId = resId
    }

    fun setConfirmText(text: String) {
        confirmText = text
    }

    fun setCancelText(text: String, action: DialogAction) {
        cancelText = text
        cancelAction = action
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_message)!!.setText(messageResId)
        val link = findViewById<TextView>(R.id.tv_link)!!
        if (linkText != null) {
            link.visibility = View.VISIBLE
            link.text = linkText
            link.setOnClickListener { linkAction?.onAction() }
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)!!
        if (cancelText != null) cancel.text = cancelText
        cancel.setOnClickListener {
            dismiss()
            cancelAction?.onAction()
        }
        val confirm = findViewById<TextView>(R.id.tv_confirm)!!
        if (confirmText != null) confirm.text = confirmText
        if (confirmBackgroundResId != 0) confirm.setBackgroundResource(confirmBackgroundResId)
        confirm.setOnClickListener {
            dismiss()
            confirmAction?.onAction()
        }
    }
}
