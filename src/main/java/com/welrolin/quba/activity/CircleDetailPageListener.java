package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;

/**
 * Forwards pager scroll and selection to the tab layout to keep its indicator in step. State
 * changes are ignored.
 */
class CircleDetailPageListener implements ViewPager.f_2 {
    final CircleDetailActivity activity;

    CircleDetailPageListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        activity.tabLayout.onPageScrolled(position, positionOffset);
    }

    @Override
    public void b(int position) {
        activity.tabLayout.onPageSelected(position);
    }

    @Override
    public void a(int state) {

    }
}
