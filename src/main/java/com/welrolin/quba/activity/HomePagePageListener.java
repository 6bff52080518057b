package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the home page's tab strip in step with the swiped post pages.
 */
class HomePagePageListener implements ViewPager.OnPageChangeListener {
    final HomePageActivity activity;

    HomePagePageListener(HomePageActivity activity) {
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
