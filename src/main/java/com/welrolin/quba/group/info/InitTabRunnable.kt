/*
 * Picks the starting tab: index 1 when selectFragment equals "contribution", otherwise 0 (also
 * when it is null). It then stores the same index in currentSelect so the tab and that field
 * agree.
 */
package com.welrolin.quba.group.info

import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.view.CommonTabLayout

class InitTabRunnable(private val activity: CircleInfoActivity) : Runnable {
    override fun run() {
        val isContribution = "contribution" == activity.selectFragment
        val index = if (isContribution) 1 else 0
        activity.findViewById<CommonTabLayout>(ViewIds.tabLayout).selectTab(index)
        activity.currentSelect = index
    }
}
