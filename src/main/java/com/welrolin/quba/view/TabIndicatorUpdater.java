package com.welrolin.quba.view;

import android.graphics.RectF;

/**
 * Runnable that places the indicator rectangle of an {@link ExitTabLayout}
 * at the bottom, under its tab view.
 */
class TabIndicatorUpdater implements Runnable {
    final ExitTabLayout tabLayout;

    TabIndicatorUpdater(ExitTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        // Width and x are meaningful only once tabView has been laid out.
        int contentWidth = tabLayout.selectedTab.getWidth();
        int tabLayoutHeight = tabLayout.tabContainer.getHeight();
        float left = tabLayout.selectedTab.getX();
        // The indicator is a strip dpToPx(2) tall along the bottom edge of indicatorLayout, as
        // wide as tabView.
        float top = tabLayoutHeight - tabLayout.dpToPx(2);
        RectF rect = new RectF(left, top, left + contentWidth, tabLayoutHeight);
        tabLayout.tabContainer.setRectF(rect);
    }
}
