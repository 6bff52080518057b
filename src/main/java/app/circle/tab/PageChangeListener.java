/*
 * Keeps InterestCircleFragment's vertical tab strip in step with its pager by selecting the tab at
 * each newly selected page position; scroll callbacks do nothing.
 */
package app.circle.tab;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final InterestCircleFragment host;

    PageChangeListener(InterestCircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        host.tabLayout.setTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
