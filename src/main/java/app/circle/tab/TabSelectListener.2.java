package app.circle.tab;

import com.welrolin.quba.view.verticaltablayout.TabView;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;

/**
 * Drives the pager from the vertical tabs: selecting tab N shows page N. Reselecting a tab does
 * nothing.
 */
class TabSelectListener implements VerticalTabLayout.TabSelectedListener {

    final InterestCircleFragment host;

    TabSelectListener(InterestCircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onTabSelected(TabView tabView, int position) {
        host.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselected(TabView tabView, int position) {

    }
}
