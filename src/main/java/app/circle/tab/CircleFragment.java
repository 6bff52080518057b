/*
 * Hosts a two-page ViewPager under a custom ExitTabLayout and keeps the two in step, with a red
 * dot on the first tab driven by EventBus notices. onCreateView inflates once per instance, looks
 * up views in initViews, registers on EventBus, then initTabs builds titles, tab offsets, the page
 * fragments and the adapter before wiring listeners. Tab taps reach the pager through
 * TabSelectListener, and page changes reach the tabs through CirclePageChangeListener. Both post
 * ClearRedDotNotice when the first page is chosen, and this class receives it to hide the dot.
 * pageFragments and tabTitles are parallel: the title at index i labels the page at index i.
 */
package app.circle.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.TabPagerAdapter;
import com.welrolin.quba.notice.AttentionRedInfo;
import com.welrolin.quba.notice.ClearRedDotNotice;
import com.welrolin.quba.notice.LogoutNotice;
import com.welrolin.quba.view.ExitTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends Fragment
{
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private List<String> tabTitles= new ArrayList<>();
    View rootView;
    ExitTabLayout tabLayout;
    ViewPager viewPager;
    ImageView searchIcon;
    TextView createCircleView;
    private TabPagerAdapter pagerAdapter;
    /**
     * Written only inside initTabs' loop and passed to addTab; afterwards it holds the last tab's
     * value.
     */
    float tabOffset = 0;

    private void initTabs()
    {
        tabTitles.add("我的");
        tabTitles.add("兴趣圈");

        // The screen width in pixels sets the first tab's offset; for example, a 1080-pixel-wide
        // display gives 1080 / 2 - 240 = 300, while the second tab always gets 116.
        WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // The tab count is set before any addTab call.
        tabLayout.setTabSize(tabTitles.size());

        for(int i = 0; i < tabTitles.size(); i++)
        {
            if(i == 0)
            {
                tabOffset = screenWidth / 2f - 240f;
            }
            else
            {
                tabOffset = 116f;
            }

            tabLayout.addTab(i, tabTitles.get(i),null, tabOffset, false);
        }

        // Tab and page both start at index 1, which is the second title and the
        // InterestCircleFragment.
        tabLayout.highlightTab(1);

        pageFragments.add(new MyCircleFragment());
        pageFragments.add(new InterestCircleFragment());
        // The page list goes to takeRestoredPages, together with the child manager and the pager
        // id, before the adapter receives it.
        TabPagerAdapter.takeRestoredPages(getChildFragmentManager(), R.id.viewpager, pageFragments);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setData(pageFragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(1);

        // Listeners are attached only after the adapter and the starting page are set.
        setListeners();
    }

    public void selectMyTab()
    {
        // Selects index 1, the second tab, not index 0.
        tabLayout.selectTab(1);
    }

    public void showRegionTab()
    {
        // The cast relies on index 1 of pageFragments holding the InterestCircleFragment added in
        // initTabs.
        selectMyTab();
        ((InterestCircleFragment)pageFragments.get(1)).selectTypeByName("地区");
    }

    public void selectFirstTab()
    {
        tabLayout.selectTab(0);
    }

    public void setListeners()
    {
        tabLayout.setOnSelectedCallBack(new TabSelectListener(this));
        viewPager.setOnPageChangeListener(new CirclePageChangeListener(this));
    }

    public void initViews()
    {
        tabLayout = (ExitTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search);
        createCircleView = (TextView) rootView.findViewById(R.id.create_circle);
        createCircleView.setOnClickListener(new CreateCircleClickListener(this));
        searchIcon.setOnClickListener(new SearchClickListener(this));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                         @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState)
    {
        // The view is kept across onCreateView calls, so inflation, lookups, registration and
        // initTabs run once per instance; initTabs appends to tabTitles and pageFragments, so
        // running it again would duplicate entries.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_circle, null);
            // initViews must come before initTabs, which uses tabLayout and viewPager.
            initViews();

            if(!EventBus.getDefault().isRegistered(this))
            {
                EventBus.getDefault().register(this);
            }

            initTabs();
        }

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogOut(LogoutNotice logoutNotice)
    {
        tabLayout.setRedDotVisible(false, 0);
    }

    /**
     * No threadMode is given, so EventBus delivers this on whatever thread posts the notice.
     */
    @Subscribe
    public void handleLogout(ClearRedDotNotice clearRedDotNotice)
    {
        tabLayout.setRedDotVisible(false, 0);
    }

    @Override
    public void onDestroy() {
        // Unregistration pairs with the registration in onCreateView and happens before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Shows the first tab's red dot; logout and ClearRedDotNotice hide it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogOut(AttentionRedInfo attentionRedInfo)
    {
        tabLayout.setRedDotVisible(true, 0);
    }
}
