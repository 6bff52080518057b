/*
 * Keeps CircleFragment's tab layout following its ViewPager. Drag progress moves the indicator,
 * and a settled selection selects the matching tab. Reaching page 0 posts ClearRedDotNotice, which
 * CircleFragment receives to hide that tab's red dot; scroll-state changes are ignored.
 */
package app.circle.tab;

import android.support.v4.view.ViewPager;

import com.welrolin.quba.notice.ClearRedDotNotice;

import org.greenrobot.eventbus.EventBus;

class CirclePageChangeListener implements ViewPager.OnPageChangeListener {
    final CircleFragment fragment;

    CirclePageChangeListener(CircleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // positionOffset runs from 0 up to, but not including, 1 on the way toward the next page.
        fragment.tabLayout.moveIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position)
    {
        fragment.tabLayout.selectTab(position);

        if(position == 0)
        {
            EventBus.getDefault().post(new ClearRedDotNotice());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
