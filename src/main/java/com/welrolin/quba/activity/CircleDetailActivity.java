package com.welrolin.quba.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.circle.tab.CircleLatestPostsFragment;
import app.circle.tab.CirclePostsFragment;
import app.circle.tab.CircleTopPostsFragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.CommonTabLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A circle's page (CircleUtils.openCircleDetail with "circle_info"): its header (background, icon,
 * name, members and posts, description), join for visitors and the daily check-in for members,
 * the contribution list, and its posts in three tabs (latest, top, all). The toolbar turns opaque
 * as the header scrolls away (CircleDetailOffsetListener). group/detail refreshes the circle and
 * group/browse records the visit.
 */
public class CircleDetailActivity extends BaseActivity {

    CircleInfo circleInfo;
    long lastUpdate;

    Toolbar toolbar;
    TextView toolbarTitle;
    View divider;
    ImageView toolbarBack;
    ImageView toolbarDetail;

    ImageView bgView;
    ImageView iconView;
    TextView nameView;
    TextView circleDetail;
    TextView descView;
    TextView clockIn;
    TextView rightBtn;

    SmartRefreshLayout refreshLayout;
    CommonTabLayout tabLayout;
    ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();

    CircleDetailClickListener clickListener;
    CircleTaskPresenter taskPresenter;

    /**
     * The color with its alpha scaled by factor (0..1).
     */
    static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * Math.min(1f, Math.max(0f, factor)));
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        circleInfo = (CircleInfo) getIntent().getSerializableExtra("circle_info");
        if (circleInfo == null) {
            finish();
            return;
        }
        clickListener = new CircleDetailClickListener(this);
        taskPresenter = new CircleTaskPresenter(this);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        divider = findViewById(R.id.divider);
        toolbarBack = findViewById(R.id.toolbarBack);
        toolbarDetail = findViewById(R.id.toolbarDetail);
        bgView = findViewById(R.id.iv_bg);
        iconView = findViewById(R.id.circle_icon);
        nameView = findViewById(R.id.circle_name);
        circleDetail = findViewById(R.id.circle_detail);
        descView = findViewById(R.id.circle_desc);
        clockIn = findViewById(R.id.clockIn);
        rightBtn = findViewById(R.id.rightBtn);
        toolbarBack.setOnClickListener(clickListener);
        toolbarDetail.setOnClickListener(clickListener);
        clockIn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
        findViewById(R.id.contribution).setOnClickListener(new ContributionClickListener(this));
        ((AppBarLayout) findViewById(R.id.appBarLayout)).addOnOffsetChangedListener(new CircleDetailOffsetListener(this));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new CircleDetailRefreshListener(this));
        initTabs();
        showCircle();
        loadCircle();
        ApiServices.getGroupApi().browseGroup(circleInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> { }).createObserver());
    }

    void initTabs() {
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        String[] titles = getResources().getStringArray(R.array.circle_detail_tabs);
        Fragment[] pages = {new CircleLatestPostsFragment(), new CircleTopPostsFragment(), new CirclePostsFragment()};
        tabLayout.setTabSize(titles.length);
        for (int i = 0; i < pages.length; i++) {
            Bundle args = new Bundle();
            args.putLong("circle_id", circleInfo.getId());
            pages[i].setArguments(args);
            fragments.add(pages[i]);
            tabLayout.addTab(i, titles[i]);
        }
        tabLayout.selectFirstTab();
        tabLayout.setOnSelectedCallBack(pos -> viewPager.setCurrentItem(pos));
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new CircleDetailPageListener(this));
    }

    void loadCircle() {
        ApiServices.getGroupApi().getGroupDetail(circleInfo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.isSuccess() && event.getResponse() != null && !isFinishing()) {
                        circleInfo = new Gson().fromJson(event.getResponse().toString(), CircleInfo.class);
                        showCircle();
                    }
                }).createObserver());
    }

    void showCircle() {
        nameView.setText(circleInfo.getName());
        descView.setText(circleInfo.getDescription());
        circleDetail.setText("成员 " + circleInfo.getMemberCount() + " · 发帖 " + circleInfo.getPostCount());
        if (!TextUtils.isEmpty(circleInfo.getAvatarUrl())) {
            Glide.with(this).load(circleInfo.getAvatarUrl()).into(iconView);
        }
        if (!TextUtils.isEmpty(circleInfo.getBackUrl())) {
            Glide.with(this).load(circleInfo.getBackUrl()).into(bgView);
        }
        // Visitors see join; members see the check-in button once its state is known.
        if (circleInfo.isInGroup()) {
            clockIn.setVisibility(View.GONE);
            taskPresenter.loadTaskInfo(circleInfo.getId());
        } else {
            clockIn.setText(R.string.join);
            clockIn.setEnabled(true);
            clockIn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
        }
    }
}
