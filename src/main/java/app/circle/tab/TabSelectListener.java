/*
 * Which onTabSelected overload works depends on the constructor used. The CircleFragment
 * constructor leaves host null and the InterestCircleFragment constructor leaves fragment null, so
 * each overload relies on being called only by its matching tab layout. A top-tab tap on index 0
 * also posts ClearRedDotNotice, and reselection does nothing.
 */
package app.circle.tab;

import com.welrolin.quba.notice.ClearRedDotNotice;
import com.welrolin.quba.view.main.TabLayout;
import com.welrolin.quba.view.verticaltablayout.TabView;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Tab taps to pager pages: CircleFragment's top tabs (TabLayout) and InterestCircleFragment's
 * vertical tabs (VerticalTabLayout); each instance serves the host it was built with.
 */
class TabSelectListener implements TabLayout.TabSelectedListener, VerticalTabLayout.TabSelectedListener
{
    final CircleFragment fragment;

    final InterestCircleFragment host;

    TabSelectListener(CircleFragment fragment)
    {
        this.fragment = fragment;
        this.host = null;
    }

    TabSelectListener(InterestCircleFragment fragment) {
        this.fragment = null;
        this.host = fragment;
    }

    @Override
    public void onTabSelected(int index)
    {
        if(index == 0)
        {
            EventBus.getDefault().post(new ClearRedDotNotice());
        }

        // The second argument asks the pager to animate the change to the tapped page.
        fragment.viewPager.setCurrentItem(index, true);
    }

    @Override
    public void onTabSelected(TabView tabView, int position) {
        host.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselected(TabView tabView, int position) {

    }
}
