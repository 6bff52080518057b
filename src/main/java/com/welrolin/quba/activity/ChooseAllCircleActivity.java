/*
 * Shows every circle category as a vertical tab over a pager. onCreate wires the action bar, then
 * the tab layout with the pager, then loadCircleTypes fetches the types on an io thread. Back on
 * the main thread it parses them, builds one CircleListFragment per type with its id in the
 * arguments, and installs the pager and tab adapters. Tabs and pager share the circleTypes list,
 * so tab i and page i are the same type. TabClickListener and PageChangeListener both receive this
 * activity.
 */
package com.welrolin.quba.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.tab.CircleListFragment;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;
import com.welrolin.quba.view.ActionBar;
import com.welrolin.quba.view.UnScrollableViewPager;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;
import com.welrolin.quba.view.verticaltablayout.TabAdapter;
import com.welrolin.quba.view.verticaltablayout.TabItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 选择圈子 全部分类
 */
public class ChooseAllCircleActivity extends BaseActivity {
    ActionBar actionBar2;
    List<CircleType> circleTypes = new ArrayList<>();
    VerticalTabLayout tabLayout;
    UnScrollableViewPager viewPager;

    void initActionBar() {
        actionBar2 = (ActionBar) findViewById(R.id.actionBar);
        actionBar2.backButton.setOnClickListener(v -> finish());
    }

    void initTabs() {
        tabLayout = (VerticalTabLayout) findViewById(R.id.tablayout);
        viewPager = (UnScrollableViewPager) findViewById(R.id.viewpager);
        // Keeps up to 20 pages on each side of the current one alive, so switching among
        // categories normally keeps fragments alive.
        viewPager.setOffscreenPageLimit(20);
        tabLayout.addTabClickListener(new TabClickListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
    }

    void loadCircleTypes() {
        ApiServices.getGroupApi().getGroupTypes().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObserverFactory(response -> {
            // Any error code other than 0 is ignored without a message.
            if (response.getErrCode() == 0) {
                if (response.getErrCode() == 0) {
                    try {
                        // Cleared before parsing, so a repeated load does not duplicate types.
                        circleTypes.clear();
                        JSONArray jsonArray = response.getResponse().getJSONArray("groupTypes");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CircleType circleType = new Gson().fromJson(jsonArray.get(i).toString(), CircleType.class);
                                circleTypes.add(circleType);
                            }
                        }
                        // With no types the method returns before any adapter is set, leaving the
                        // pager and the tabs empty.
                        if (circleTypes.size() == 0) {
                            return;
                        }
                        List<CircleListFragment> fragments = new ArrayList<>();
                        for (int i = 0; i < circleTypes.size(); i++) {
                            CircleListFragment latestCircleFragment = new CircleListFragment();
                            Bundle bundle = new Bundle();
                            // Each fragment gets its category id under "id". For example, types
                            // with ids 4 and 9 give fragments 0 and 1 carrying those ids.
                            bundle.putLong("id", circleTypes.get(i).getId());
                            latestCircleFragment.setArguments(bundle);
                            fragments.add(latestCircleFragment);
                        }
                        CirclePagerAdapter adapter = new CirclePagerAdapter(getSupportFragmentManager(), circleTypes, fragments);
                        viewPager.setAdapter(adapter);
                        // Given circleTypes, the same list the pager adapter uses, so tab and page
                        // counts match.
                        tabLayout.setTabAdapter(new CircleTabAdapter(this, circleTypes));
                        if (fragments.size() > 0) {
                            fragments.get(0).setUserVisibleHint(true);
                        }
                    } catch (Exception e) {
                        // Errors are only printed. If parsing fails partway, the earlier types
                        // stay in circleTypes but no adapter is installed.
                        e.printStackTrace();
                    }
                }
            }
        }).createObserver());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_all_circle);
        initActionBar();
        // initTabs must run before loadCircleTypes, because the response callback uses viewPager
        // and tabLayout.
        initTabs();
        loadCircleTypes();
    }

    /**
     * Supplies one text tab per category, with no icon or badge.
     */
    class CircleTabAdapter implements TabAdapter {
        Context context;
        List<CircleType> circleTypes;

        CircleTabAdapter(Context context, List<CircleType> circleTypes) {
            this.context = context;
            this.circleTypes = circleTypes;
        }

        @Override
        public TabItem.TabItemStyle getTabView(int position) {
            // Reads the activity's circleTypes rather than this adapter's field; loadCircleTypes
            // passes that same list in.
            return new TabItem.TabItemStyle.TabItemStyleBuilder(context).setContent(ChooseAllCircleActivity.this.circleTypes.get(position).getName())
                    .setTextColor(Color.BLACK, Color.parseColor("#555555"))
                    .build();
        }

        @Override
        public int getCount() {
            return circleTypes.size();
        }

        @Override
        public TabItem.TabBadge getIcon(int position) {
            return null;
        }

        @Override
        public int getBadgeCount(int position) {
            return 0;
        }

        @Override
        public int getIconResource(int position) {
            return 0;
        }
    }


    /**
     * Serves the prebuilt fragments by position. The count comes from circleTypes, which has the
     * same length as fragments when loadCircleTypes builds them.
     */
    public class CirclePagerAdapter extends FragmentStatePagerAdapter {
        List<CircleType> circleTypes;
        List<CircleListFragment> fragments;

        public CirclePagerAdapter(android.support.v4.app.FragmentManager fm, List<CircleType> circleTypes, List<CircleListFragment> fragments) {
            super(fm);
            this.circleTypes = circleTypes;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return circleTypes == null ? 0 : circleTypes.size();
        }

        @Override
        public CircleListFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return circleTypes.get(position).getName();
        }
    }
}
