/*
 * Shows circle types as a vertical tab list beside a pager holding one CircleListFragment per
 * type. onCreate wires the views, requests the types with an observer tagged
 * StepCounter.CIRCLE_TYPES, and registers with the event bus. getMessage runs on the main thread,
 * filters on that same constant, parses "groupTypes" into circleTypes and builds both adapters
 * from it. circleTypes is shared by reference with CirclePagerAdapter and CircleTabAdapter, so the
 * list, the fragments and the tabs line up by index.
 */
package com.welrolin.quba.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.StepCounter;
import app.api.ObserverFactory;
import lib.base.core.ui.circle.CircleListFragment;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;
import com.welrolin.quba.view.ActionBar;
import com.welrolin.quba.view.UnScrollableViewPager;
import com.welrolin.quba.view.verticaltablayout.TabView;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;
import com.welrolin.quba.view.verticaltablayout.VerticalTabAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有圈子列表
 */
public class AllCircleActivity2 extends BaseActivity {

    VerticalTabLayout tabLayout;

    UnScrollableViewPager viewPager;

    ActionBar actionBar;

    /**
     * Both adapters built in getMessage hold this same list object, so clearing it at the start of
     * a later event also empties the list they read.
     */
    List<CircleType> circleTypes = new ArrayList<CircleType>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.Event message) {
        // Events of any other type are ignored, and so is a non-zero code.
        if (message.getType() == StepCounter.CIRCLE_TYPES) {
            if (message.getCode() == 0) {
                if (message.getCode() == 0) {
                    try {
                        circleTypes.clear();
                        JSONObject jsonObject = message.getData();
                        // getJSONArray throws when "groupTypes" is missing. The catch below
                        // logs it, which leaves circleTypes empty and the adapters unchanged.
                        JSONArray jsonArray = jsonObject.getJSONArray("groupTypes");
                        // Each element is turned back into JSON text and mapped onto CircleType by
                        // Gson, so three entries give three CircleType objects in response order.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object circle = jsonArray.get(i);
                                Gson gson = new Gson();
                                CircleType circleType = gson.fromJson(circle.toString(), CircleType.class);
                                circleTypes.add(circleType);
                            }
                        }
                        // With no types, the pager and tab layout keep whatever adapters they
                        // already had.
                        if (circleTypes.size() == 0) {
                            // empty
                        } else {
                            // Fragments are built in the same order as circleTypes, so pager page
                            // i and tab i both refer to circleTypes.get(i).
                            List<CircleListFragment> fragments = new ArrayList<>();
                            for (int i = 0; i < circleTypes.size(); i++) {
                                CircleListFragment circleFragment = new CircleListFragment();
                                Bundle bundle = new Bundle();
                                // Each fragment gets its type's id under the key "id".
                                bundle.putLong("id", circleTypes.get(i).getId());
                                circleFragment.m(bundle);
                                fragments.add(circleFragment);
                            }
                            CirclePagerAdapter circleAdapter = new CirclePagerAdapter(e(), circleTypes, fragments);
                            viewPager.setAdapter(circleAdapter);
                            CircleTabAdapter circleTabAdapter = new CircleTabAdapter(this, circleTypes);
                            tabLayout.setTabAdapter(circleTabAdapter);

                        }
                    } catch (Exception e) {
                        // A failure while parsing or mapping leaves the pager and tabs as they
                        // were, though circleTypes may already be cleared or only partly filled.
                        Log.e("AllCircleActivity2", "Failed to parse circle types", e);
                    }
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_all_circle);
        initActionBar();
        initViews();
        // The request goes out before the registration below. Its observer runs on the main
        // thread, so the response is handled only after onCreate returns and registration is done.
        loadCircleTypes();
        // 注册eventbus
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops later CIRCLE_TYPES events from reaching a destroyed activity.
        super.onDestroy();
        // 注销eventbus
        EventBusHelper.unregister(this);
    }

    void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        actionBar.backLayout.setOnClickListener(new AllCircleBackClickListener(this));
    }


    void initViews() {
        tabLayout = (VerticalTabLayout) findViewById(R.id.tablayout);
        viewPager = (UnScrollableViewPager) findViewById(R.id.viewpager);
        // Keeps up to 20 pages alive on each side of the current one. With that many types or
        // fewer on either side, the prebuilt fragments are not torn down while switching.
        viewPager.setOffscreenPageLimit(20);
        tabLayout.addOnTabSelectedListener(new AllCircleTabSelectedListener(this));
        viewPager.setOnPageChangeListener(new AllCirclePageChangeListener(this));
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
    }

    void loadCircleTypes() {
        // The observer is tagged with the constant that getMessage checks. Network work runs on
        // the io scheduler and the result is observed on the main thread.
        ApiServices.circleApi().getCircleTypes().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(StepCounter.CIRCLE_TYPES).build());
    }

    /**
     * Expects the type list and the fragment list to have equal length and matching order, as
     * getMessage builds them.
     */
    public class CirclePagerAdapter extends android.support.v4.app.D {

        List<CircleType> circleTypes;

        List<CircleListFragment> fragments = new ArrayList<>();

        public CirclePagerAdapter(android.support.v4.app.s fm, List<CircleType> roomList, List<CircleListFragment> fragments) {
            super(fm);
            this.circleTypes = roomList;
            this.fragments = fragments;
        }

        @Override
        public int a() {
            // Page count is the number of types, or 0 when no list was given.
            return circleTypes == null ? 0 : circleTypes.size();
        }

        @Override
        public CharSequence a(int position) {
            // A page's title is its type's name.
            return circleTypes.get(position).getName();
        }

        @Override
        public CircleListFragment c(int position) {
            // Returns the fragment built in getMessage; no new fragment is made per call.
            return fragments.get(position);
        }
    }


    /**
     * circleType tab adapter
     */
    class CircleTabAdapter implements VerticalTabAdapter {

        Context context;

        List<CircleType> types = new ArrayList<>();

        CircleTabAdapter(Context context, List<CircleType> list) {
            this.context = context;
            this.types = list;
        }


        @Override
        public int getCount() {
            // Counts the list passed in from getMessage.
            return types.size();
        }

        @Override
        public TabView.TabBadge createTabView(int pos) {
            TabView.TabBadge.TabBadgeBuilder builder = new TabView.TabBadge.TabBadgeBuilder(context);
            // Text is read from the activity's circleTypes, which is the same list object this
            // adapter holds as types when it is built in getMessage.
            builder.setText(circleTypes.get(pos).getName());
            builder.setTextColor(Color.BLACK, Color.parseColor("#555555"));
            return builder.build();
        }

        @Override
        public TabView.TabIcon getIconView(int position) {
            // No tab gets an icon, and weight and padding are 0 for every tab.
            return null;
        }

        @Override
        public int getTabWeight(int position) {
            return 0;
        }

        @Override
        public int getTabPadding(int position) {
            return 0;
        }
    }


}
