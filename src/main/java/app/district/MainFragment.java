/*
 * Hosts the four top tabs and a ViewPager with one page fragment per tab, starting on index 1. Tab
 * taps and page swipes feed each other: the tab callback moves the pager and PageChangeListener
 * moves the tab indicator and selection. Refresh requests go to the current page, and event bus
 * handlers set red dots, the district arrow icon and jumps to the topic tab.
 */
package app.district;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.circle.fragment.PositionEvent;
import app.circle.tab.PickerStateEvent;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.TabPagerAdapter;
import com.welrolin.quba.banner.BannerConstants;
import com.welrolin.quba.notice.AttentionClearInfo;
import com.welrolin.quba.notice.AttentionRedInfo;
import com.welrolin.quba.notice.LogoutInfo;
import com.welrolin.quba.task.GrapView;
import com.welrolin.quba.view.main.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends RefreshableFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    GrapView grapView;
    View rootView;
    long lastTabClickTime;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Starts at 1 to match setDefaultSelectedTab(1) and viewPager.setCurrentItem(1) in setupTabs.
     */
    private int currentTab = 1;

    /**
     * Tab indexes follow the order in setupTabs: 0 follow, 1 recommend, 2 topic, 3 district.
     */
    public void selectTopicTab() {
        tabLayout.selectTab(2);
    }

    public void selectFollowTab() {
        tabLayout.selectTab(0);
    }

    public void selectRecommendTab() {
        tabLayout.selectTab(1);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * lastTabClickTime is stamped by PageChangeListener.onPageSelected. Selecting the current tab
     * within 1000 ms of that is treated as a repeat: it refreshes only tab 0, and only when
     * isRedDotVisible(0) returns 0. Example: page selected at t, tab tapped at t+600 ms takes the
     * repeat path; at t+1500 ms it forces a refresh.
     */
    public void setupTabListener() {
        tabLayout.setOnSelectedCallBack(pos -> {
            EventBus.getDefault().post(new PositionEvent(currentTab, pos));
            Log.d("QB-MainFragment", "setOnSelectedCallBack ----> position " + pos);
            if (pos == currentTab && System.currentTimeMillis() - lastTabClickTime < 1000) {
                if (currentTab == 0 && tabLayout.isRedDotVisible(0) == 0) {
                    refresh(true);
                }
                return;
            }
            if (pos == 0) {
                // Selecting the follow tab posts AttentionClearInfo, which handleLogout receives
                // to clear the follow red dot.
                EventBus.getDefault().post(new AttentionClearInfo());
            }
            // Reselecting forces a refresh of the page; switching pages asks for a non-forced one.
            if (pos == currentTab) {
                refresh(true);
            } else  {
                currentTab = pos;
                viewPager.setCurrentItem(pos, true);
                refresh(false);
            }
            // The district tab's red dot is hidden only while that tab is current.
            if (currentTab == 3) {
                tabLayout.hideRedDot(3);
            } else {
                tabLayout.showRedDot(3);
            }
    });
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * The first three tabs get no icon (-1) and the fourth gets the down arrow that
     * handleDistrictEvent later swaps.
     */
    public void setupTabs(){
        tabTitles.add("关注");
        tabTitles.add("推荐");
        tabTitles.add("话题");
        tabTitles.add("地区");
        tabLayout.setTabSize(tabTitles.size());
        for (int i = 0;i < tabTitles.size();i++) {
            if (i < 3) {
                tabLayout.addTab(i, tabTitles.get(i), -1);
            } else {
                tabLayout.addTab(i,tabTitles.get(i), R.drawable.ic_down);
            }
        }
        tabLayout.setDefaultSelectedTab(1);
        // 添加到ViewPager
        fragments.add(new FollowFragment());
        fragments.add(new RecommendFragment());
        fragments.add(new TopicFragment());
        fragments.add(new DistrictFragment());
        // fragments is filled before it is passed here and to the adapter, and both receive the
        // same list.
        TabPagerAdapter.takeRestoredPages(getChildFragmentManager(), R.id.viewpager, fragments);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setData(fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps the views of all four pages alive, so switching pages does not tear
        // down their views.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(1);
        setupTabListener();
    }

    public void initView(){
        // 添加title
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        grapView = (GrapView)rootView.findViewById(R.id.grapView);
        setupTabs();
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        // The root view is built once; EventBus registration is guarded because onCreateView can
        // run again, while unregistering happens only in onDestroy.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_main, null);
            initView();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDistrictEvent(PickerStateEvent event) {
        Log.d("QB-MainFragment", "handleDistrictEvent .....");
        //地区的回调
        if (currentTab == 3) {
            // State 0 shows the up arrow and any other state the down arrow; events are ignored
            // while another tab is current.
            tabLayout.setTabRightIcon(3, event.getState() == 0?R.drawable.ic_up:R.drawable.ic_down);
        }
    }
    /**
     * A BannerConstants event jumps to the topic tab and moves the pager with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHotEvent(BannerConstants hotEvent) {
        tabLayout.selectTab(2);
        viewPager.setCurrentItem(2, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogOut(LogoutInfo event) {
        tabLayout.setRedDotVisible(false, 0);
    }

    /**
     * Without a thread mode it runs on the posting thread; the tab callback and PageChangeListener
     * post AttentionClearInfo from the UI thread.
     */
    @Subscribe
    public void handleLogout(AttentionClearInfo logout) {
        tabLayout.setRedDotVisible(false, 0);
    }

    @Override
    public void refresh(boolean b) {
        // Passes the request to the page at currentTab; each page must extend RefreshableFragment
        // or the cast throws.
        RefreshableFragment fragment = (RefreshableFragment) fragments.get(currentTab);
        fragment.refresh(b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // grapView is stopped both on resume and on a hidden change; the null check covers calls
        // before the view exists.
        if (grapView != null) {
            grapView.stop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogOut(AttentionRedInfo event) {
        // A new-activity signal lights the follow dot only when the follow tab is not the one
        // showing.
        if (currentTab != 0) {
            tabLayout.setRedDotVisible(true, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (grapView != null) {
            grapView.stop();
        }
    }
}
