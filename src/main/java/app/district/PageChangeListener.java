/*
 * Relays ViewPager swipes back to the owning MainFragment's TabLayout, moving its indicator while
 * dragging and selecting the tab when a page settles.
 */
package app.district;

import android.support.v4.view.ViewPager;

import com.welrolin.quba.notice.AttentionClearInfo;

import org.greenrobot.eventbus.EventBus;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MainFragment owner;

    PageChangeListener(MainFragment f) {
        owner = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator by the drag fraction so it follows the finger between tabs.
        owner.tabLayout.moveIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Landing on the follow page clears its red dot, as a tap on that tab does.
        if (position == 0) {
            EventBus.getDefault().post(new AttentionClearInfo());
        }
        // Stamped before selectTab so MainFragment's tab callback treats a selection of the same
        // tab within 1000 ms as a repeat.
        owner.lastTabClickTime = System.currentTimeMillis();
        owner.tabLayout.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
