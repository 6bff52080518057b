/*
 * On click, opens the detail screen for the held circle through CircleUtils, using the owning
 * CircleAdapter's context.
 */
package com.welrolin.quba.adapter

import android.view.View
import app.util.CircleUtils
import com.welrolin.quba.model.CircleInfo

internal class JoinCircleClickListener(private val owner: CircleAdapter, private val circleInfo: CircleInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        CircleUtils.openCircleDetail(owner.context, circleInfo)
    }
}
