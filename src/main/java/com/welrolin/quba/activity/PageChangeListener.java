/*
 * Keeps the vertical tab strip of ChooseAllCircleActivity in step with its ViewPager. Each page
 * selection marks the tab at the same index, and the scroll callbacks do nothing.
 */
package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ChooseAllCircleActivity activity;

    PageChangeListener(ChooseAllCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.tabLayout.setTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
