package com.welrolin.quba.view;

import android.graphics.RectF;

/**
 * Posted by CommonTabLayout.selectSecondTab once the tabs are laid out: puts the highlight bar, 2dp
 * tall along the bottom, under the selected tab and scrolls that tab into the middle of the strip.
 */
class SecondTabScrollRunnable implements Runnable {
    final CommonTabLayout tabLayout;

    SecondTabScrollRunnable(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        int width = tabLayout.selectedTab.getWidth();
        int height = tabLayout.indicator.getHeight();
        float left = tabLayout.selectedTab.getLeft();
        tabLayout.indicator.setRectF(new RectF(left, height - tabLayout.dpToPx(2), left + width, height));
        tabLayout.scrollTo((int) (left - tabLayout.getWidth() / 2 + width / 2), 0);
    }
}
