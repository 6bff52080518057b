/*
 * Marks the current page's URL as true in originSeeMap, then hides the see-original label and
 * reveals the download button.
 */
package com.welrolin.quba.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds

internal class ShowDownloadAction(private val activity: PreviewImageActivity) : () -> Unit {
    override fun invoke() {
        val originSeeMap = activity.originSeeMap
        // A null urls list or an out-of-range initIndex falls back to a default key instead of
        // throwing.
        val url = activity.urls?.getOrNull(activity.initIndex) ?: ""
        originSeeMap[url] = true

        activity.findViewById<TextView>(ViewIds.seeOriginPicTv)?.visibility = View.GONE
        activity.findViewById<ImageView>(ViewIds.download)?.visibility = View.VISIBLE
    }
}
