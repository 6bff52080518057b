package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;

import com.welrolin.quba.view.CommonTabLayout;

/**
 * Forwards pager scroll and selection to the tab layout to keep its indicator in step. State
 * changes are ignored. The home page's pager uses it too.
 */
class CircleDetailPageListener implements ViewPager.OnPageChangeListener {
    final CommonTabLayout tabLayout;

    CircleDetailPageListener(CircleDetailActivity activity) {
        this(activity.tabLayout);
    }

    CircleDetailPageListener(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabLayout.onPageScrolled(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
