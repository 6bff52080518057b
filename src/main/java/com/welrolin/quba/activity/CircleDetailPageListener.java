package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;

/**
 * Forwards pager scroll and selection to the tab layout to keep its indicator in step. State
 * changes are ignored.
 */
class CircleDetailPageListener implements ViewPager.OnPageChangeListener {
    final CircleDetailActivity activity;

    CircleDetailPageListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.tabLayout.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabLayout.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
