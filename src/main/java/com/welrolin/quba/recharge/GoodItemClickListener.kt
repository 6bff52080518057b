/*
 * Opens the pay screen for the tapped goods item, passing its id (-1 when item is null) and the
 * adapter's post id (0 when absent).
 */
package com.welrolin.quba.recharge

import android.view.View

internal class GoodItemClickListener(private val view: View, private val holder: GoodsAdapter.ViewHolder, private val item: GoodInfoItem?) : View.OnClickListener {
    override fun onClick(v: View) {
        TransparencyPayActivity.start(view.context, item?.id ?: -1L, holder.adapter.postDetail?.id ?: 0L)
    }
}
