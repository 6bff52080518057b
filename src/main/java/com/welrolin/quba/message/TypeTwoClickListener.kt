/*
 * On click, force-refreshes with type 2 and applies title 2, then calls dissmiss on any popup.
 */
package com.welrolin.quba.message

import android.view.View

internal class TypeTwoClickListener(private val host: MyMessageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.listener?.forceRefreshData(2)
        host.applyTitle(2)
        host.popupWindow?.dissmiss()
    }

}
