/*
 * Screen that shows circles grouped by type, with a tab strip over a pager. onCreate sets the
 * layout, wires the back button and finds the tab and pager views. It then requests the circle
 * types on an IO thread and delivers the result on the main thread to CircleTypeLoadCallback. That
 * callback fills circleTypes, which the tab provider and the pager adapter both read, and it
 * builds one fragment per type.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.H;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.tab.CircleListFragment;

import cn.youngkaaa.yviewpager.YViewPager;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;
import com.welrolin.quba.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

import m.a.b.j_2;

public class ChooseCircleActivity2 extends BaseActivity {

    List<CircleType> circleTypes = new ArrayList<>();
    ActionBar actionBar7;
    j_2 tabLayout;
    YViewPager viewPager;

    void initActionBar() {
        actionBar7 = findViewById(R.id.actionBar);
        actionBar7.backButton.setOnClickListener(new ActionBarBackListener(this));
    }

    void initTabLayout() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = (YViewPager) findViewById(R.id.viewpager);
        // Asks the pager to keep up to 20 off-screen pages instead of recreating them.
        viewPager.setOffscreenPageLimit(20);
    }

    void loadCircleTypes() {
        ApiServices.getGroupApi().getCircleTypes()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new CircleTypeLoadCallback(this)).createObserver());
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_all_circle);
        initActionBar();
        initTabLayout();
        loadCircleTypes();
    }


    /**
     * Pairs the list of types with a list of fragments that is built in advance, matched by
     * position: titles come from one list and pages from the other, so the two must have the same
     * length and order.
     */
    public class CirclePagerAdapter extends H {

        List<CircleType> circleTypes;
        List<CircleListFragment> fragments = new ArrayList<>();

        public CirclePagerAdapter(android.support.v4.app.x fm, List<CircleType> types, List<CircleListFragment> circleFragments){
            super(fm);
            circleTypes = types;
            fragments = circleFragments;
        }

        @Override
        public int a() {
            // A null types list gives zero pages instead of throwing.
            return circleTypes == null ? 0 : circleTypes.size();
        }

        @Override
        public CharSequence a(int position) {
            return circleTypes.get(position).getName();
        }

        @Override
        public CircleListFragment c(int position) {
            return fragments.get(position);
        }

    }
}
