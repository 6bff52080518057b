/*
 * Base for dialogs whose look is driven by a DialogParams object. Subclasses fill dialogParams in
 * configureDialog, and onCreateView calls that before anything reads the params. onCreateView then
 * builds the view from a layout id or from createCustomView and strips the title and background.
 * onStart later applies dim, size and padding to the window.
 */
package com.welrolin.quba.group.info.appeal

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Shared with subclasses. It holds meaningful values only after configureDialog has run in
     * onCreateView.
     */
    protected val dialogParams = DialogParams()

    /**
     * Subclasses must override this when hasCustomView is false, since that path inflates whatever
     * id is returned here.
     */
    open fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        configureDialog()
        val onCreateView = if (!dialogParams.hasCustomView) {
            val layoutId = getLayoutId()
            inflater.inflate(layoutId, container, false)
        } else {
            createCustomView()
        }
        val myDialog = this.dialog
        // dialog can be null. The title feature must be requested before the dialog gets its
        // content view, which DialogFragment sets after onCreateView returns.
        if (dialogParams.dialogMode && myDialog != null) {
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            myDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Runs before the view is returned, so the hook cannot rely on onViewCreated having run.
        onViewCreatedHook()
        return onCreateView
    }

    open fun onViewCreatedHook() {

    }

    open fun createCustomView(): View? {
        return null
    }

    abstract fun configureDialog()

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()

        // The window attributes are read, changed and set back. A dimAmount of 0 removes the
        // darkening behind the dialog.
        if (dialogParams.dimRemoved) {
            var attributes = dialog?.window?.attributes
            attributes?.dimAmount = 0f // 去除半透明效果
            dialog?.window?.attributes = attributes
        }

        // The window size is left alone only when both dimensions stay WRAP_CONTENT. For example,
        // MATCH_PARENT (-1) for both gives setLayout(-1, -1).
        if (dialogParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
            || dialogParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            dialog?.window?.setLayout(dialogParams.width, dialogParams.height)
        }

        // With the default zero paddings, this clears any padding on the decor view so the content
        // reaches the window edges.
        if (dialogParams.paddingEnabled) {
            dialog?.window?.decorView?.setPadding(dialogParams.paddingLeft, dialogParams.paddingTop,
                dialogParams.paddingRight, dialogParams.paddingBottom)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unlike dismiss, this does not throw when the activity's state has already been saved.
     */
    fun dismissDialog() {
        dismissAllowingStateLoss()
    }

    open fun isCancelableOutside() : Boolean {
        return true
    }

    open fun isDimBehind(): Boolean {
        return false
    }

    open fun isFullScreen(): Boolean {
        return false
    }
}
