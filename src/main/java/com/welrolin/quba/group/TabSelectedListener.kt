/*
 * Keeps the manager's pager in step with its tabs: the selected tab index is stored and scrolled
 * to smoothly.
 */
package com.welrolin.quba.group

import com.welrolin.quba.view.CommonTabLayout
import kotlinx.android.synthetic.main.acitivity_leader_manager.*

internal class TabSelectedListener(private val activity: ApplyCircleLeaderManagerActivity):
        CommonTabLayout.OnSelectedCallBack {

    override fun onSelected(i: Int) {
        activity.currentSelect = i
        activity.viewpager.setCurrentItem(i, true)
    }
}
