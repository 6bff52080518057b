/*
 * On click, force-refreshes with type 1 and applies title 1, then calls dissmiss on any popup.
 */
package com.welrolin.quba.message

import android.view.View

internal class TypeOneClickListener(private val host: MyMessageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.listener?.forceRefreshData(1)
        host.applyTitle(1)
        host.popupWindow?.dissmiss()
    }

}
