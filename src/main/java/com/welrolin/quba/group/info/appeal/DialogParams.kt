/*
 * Plain holder of the dialog's look settings, read by BaseDialogFragment. The defaults change
 * nothing: no dim or title removal, zero padding, and WRAP_CONTENT sizes that onStart leaves
 * untouched.
 */
package com.welrolin.quba.group.info.appeal

import android.view.ViewGroup

class DialogParams {
    var hasCustomView: Boolean = false
    var dialogMode: Boolean = false
    var dimRemoved: Boolean = false
    var paddingEnabled: Boolean = false
    var paddingLeft: Int = 0
    var paddingRight: Int = 0
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
