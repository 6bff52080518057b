/*
 * Keeps the image preview in step with the pager. Each time a page is selected, it updates the
 * count label, records the index and refreshes the view.
 */
package com.welrolin.quba.activity

import android.support.v4.view.ViewPager
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds

class PreviewPageChangeListener(private val activity: PreviewImageActivity) : ViewPager.OnPageChangeListener {
    override fun onPageSelected(i: Int) {
        if (i < activity.adapter!!.count) {
            activity.findViewById<TextView>(ViewIds.imageCountView)?.text =
                PreviewImageActivity.buildAtlasDesc(activity, activity.adapter!!.count, i)
            // ShowDownloadAction reads initIndex to pick the current URL.
            activity.initIndex = i
            PreviewImageActivity.refreshView(activity, i)
        }
    }

    override fun onPageScrollStateChanged(i: Int) {}
    override fun onPageScrolled(i: Int, f: Float, i2: Int) {}
}
