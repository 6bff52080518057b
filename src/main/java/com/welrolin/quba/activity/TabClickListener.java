/*
 * Moves ChooseAllCircleActivity's ViewPager to the page whose index matches the tab the user
 * selects; reselecting the current tab does nothing.
 */
package com.welrolin.quba.activity;

import com.welrolin.quba.view.verticaltablayout.TabView2;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;

class TabClickListener implements VerticalTabLayout.TabSelectedListener {
    final ChooseAllCircleActivity activity;

    TabClickListener(ChooseAllCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabView2 tab, int position) {
        activity.viewPager.setCurrentItem(position);

    }

    @Override
    public void onTabReselected(TabView2 tab, int position) {

    }
}
