// Stand-in for BannerViewPager (com.zhpan.bannerview), written for this project.
package com.zhpan.bannerview.adapter;

import android.support.v4.view.ViewPager;

/** Page listener with empty methods; the banner passes positions within its data list. */
public abstract class OnPageChangeListenerAdapter implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
