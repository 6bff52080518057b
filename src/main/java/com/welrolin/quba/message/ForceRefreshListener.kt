package com.welrolin.quba.message

import android.util.Log
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class ForceRefreshListener(private val owner: MyMessageFragment) : OnRefreshListener {

    override fun onRefresh(refreshLayout: RefreshLayout) {
        owner.listener?.refreshData()
        Log.d("QRN...", "forceRefreshData..... " + owner.listener)
    }
}
