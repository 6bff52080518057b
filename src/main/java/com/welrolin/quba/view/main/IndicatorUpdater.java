/*
 * Places the tab indicator under the selected tab. refreshSelectedTab posts it so that the sizes
 * are read later, not during that call.
 */
package com.welrolin.quba.view.main;

import android.graphics.RectF;

class IndicatorUpdater implements Runnable {
    final TabLayout tabLayout;

    IndicatorUpdater(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        final int width = tabLayout.selectedTab.getWidth();
        final int height = tabLayout.tabContainer.getHeight();
        // The bar is 14 dp wide, centred on the tab, and 3 dp high at the container's bottom. For
        // a 100 px tab at left 200, with 1 dp = 1 px, the bar spans 243 to 257.
        final float left = tabLayout.selectedTab.getLeft() + width / 2 - tabLayout.dpToPx(7);
        final float top = height - tabLayout.dpToPx(3);
        final float right = tabLayout.selectedTab.getLeft() + width / 2 + tabLayout.dpToPx(7);
        final float bottom = height;
        RectF indicatorRect = new RectF(left, top, right, bottom);
        tabLayout.tabContainer.setRectF(indicatorRect);
    }
}
