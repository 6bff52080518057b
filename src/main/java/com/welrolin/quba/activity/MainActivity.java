/*
 * Runs the home screen: a bar of four tabs and a topic button over a pager that cannot be swiped,
 * so pages change only through setCurrentTab. The tab views and the fragments are kept in two
 * lists in the same order (main, circle, task, profile), and currentIndex points into both.
 * onCreate must run initTabs, initFragments and initViewPager in that order before any tab switch,
 * because the adapter and setCurrentTab read those lists. EventBus events show and clear the red
 * points on the tabs. Other code reaches this activity through the static
 * MyApplication.mainActivity reference to open a given tab.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.dialog.ConfirmDialog;
import app.circle.tab.CircleFragment;
import app.district.MainFragment;
import app.profile.ProfileFragment;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.banner.MainFragmentPositionClickEvent;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.message.MessagePagerFragment;
import com.welrolin.quba.notice.AttentionRedClearEvent;
import com.welrolin.quba.notice.AttentionRedInfo;
import com.welrolin.quba.notice.GroupRedClearEvent;
import com.welrolin.quba.notice.GroupRedInfo;
import com.welrolin.quba.notice.LogoutEvent;
import com.welrolin.quba.notice.MessageRedClearEvent;
import com.welrolin.quba.notice.MessageRedInfo;
import com.welrolin.quba.notice.RedPointManager;
import com.welrolin.quba.view.NoScrollViewPager;
import com.welrolin.quba.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    TabView mainTab;
    TabView circleTab;
    TabView taskTab;
    TabView profileTab;
    View topicView;

    MainFragment mainFragment;
    CircleFragment circleFragment;
    MessagePagerFragment taskFragment;
    ProfileFragment profileFragment;
    NoScrollViewPager viewPager;
    /**
     * Stays -1 until the first tab is selected; while it is -1, updateTabState has no previous tab
     * to unselect.
     */
    private int currentIndex = -1;
    private boolean backPressedOnce = false;
    /**
     * initTabs and initFragments fill these two lists in the same order, so a tab position refers
     * to the same slot in both lists.
     */
    private List<TabView> tabViews = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Each show method switches the pager to a tab and then asks that tab's fragment to select an
     * inner tab, so it can run only after onCreate has built the fragments.
     */
    public void showCircleLatest() {
        setCurrentTab(1, true);
        circleFragment.selectMyTab();
    }

    public void showCircleHot() {
        setCurrentTab(1, true);
        circleFragment.showRegionTab();
    }

    public void showCircleNew() {
        setCurrentTab(1, true);
        circleFragment.selectFirstTab();
    }

    public void showCircleRefresh() {
        setCurrentTab(1, true);
        circleFragment.selectMyTab();
    }


    public void showMainHot() {
        setCurrentTab(0,true);
        mainFragment.selectFollowTab();
    }

    public void showMainNew(){
        setCurrentTab(0,true);
        mainFragment.selectRecommendTab();
    }

    public void showMainLatest(){
        setCurrentTab(0,true);
        mainFragment.selectTopicTab();
    }
    /**
     * Both task methods only switch to tab 2, and setCurrentTab then hides that tab's red point.
     */
    public void showTaskList() {
        setCurrentTab(2, true);
    }

    public void showTaskRefresh() {
        setCurrentTab(2, true);
    }

    public void openPostChooser() {
        startActivity(new Intent(this, PostChooseTypeActivity.class));
    }

    @Override
    public void onBackPressed() {
        // The first press only sets the flag and shows a hint, and a second press within 3000 ms
        // reaches super and leaves the activity. The delayed task resets the flag, so a press 4
        // seconds after the first counts as a first press again.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            AppUtils.showCenterToast(this, R.string.back_exit);
            new Handler().postDelayed(() -> backPressedOnce = false, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Other code uses this static reference to reach the activity; onDestroy clears it.
        MyApplication.mainActivity = this;
        // Paired with the unregister(this) call in onDestroy on the same EventBus instance.
        EventBus.getDefault().register(this);
        RedPointManager.INSTANCE.startPolling();
        initTabs();
        initFragments();
        initViewPager();
        // Starts on the first tab. After recreation, the index that onSaveInstanceState stored is
        // restored.
        int tabIndex = 0;
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("index");
        }
        setCurrentTab(tabIndex, false);
        // The dialog shows while the stored flag is false or absent. Its agree, link and cancel
        // actions are handled by separate listener classes.
        if (!PreferenceUtil.getBoolean2(PreferenceUtil.PRIVATE_PREFS_KEY, false)) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.confirm_private,
                new PrivacyAgreeListener(this));
            confirmDialog.setLinkText("欢迎使用星河App！为保证良好的内容安全和用户互动氛围，在您使用星河产品和服务前，请认真阅读并充分理解星河的用户协议，尤其是8.4条款关于用户权责列项，以保证本平台不存在令人反感的内容或滥用用户的可能发生。当您点击同意，并开始用本产品服务，即代表您已理解并同意星河《用户协议》，该条款将对您产生法律约束力。", new PrivacyOpenListener(this));
            confirmDialog.setConfirmBackgroundResId(R.color.yellow_de);
            confirmDialog.setConfirmText("同意");
            confirmDialog.setCancelText("不同意", new MainActivityCallback(this));
            confirmDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The reference is cleared only while it still points here, so a newer MainActivity that
        // has already replaced it keeps its entry.
        if (MyApplication.mainActivity == this) {
            MyApplication.mainActivity = null;
        }
        super.onDestroy();
    }

    void initTabs() {
        mainTab = (TabView) findViewById(R.id.main);
        circleTab = (TabView) findViewById(R.id.circle);
        taskTab = (TabView) findViewById(R.id.task);
        profileTab = (TabView) findViewById(R.id.profile);
        topicView = findViewById(R.id.topic);
        mainTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        taskTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        topicView.setOnClickListener(this);
        tabViews.add(mainTab);
        tabViews.add(circleTab);
        tabViews.add(taskTab);
        tabViews.add(profileTab);
    }

    void initFragments() {
        // After recreation the fragment manager already holds the pager's fragments, and
        // FragmentPagerAdapter reuses those instead of calling getItem. Reusing them here keeps
        // the fields pointing at the fragments actually on screen. A null or differently typed
        // result creates a new instance.
        Fragment restored = findPagerFragment(0);
        mainFragment = restored instanceof MainFragment ? (MainFragment) restored : new MainFragment();
        restored = findPagerFragment(1);
        circleFragment = restored instanceof CircleFragment ? (CircleFragment) restored : new CircleFragment();
        restored = findPagerFragment(2);
        taskFragment = restored instanceof MessagePagerFragment ? (MessagePagerFragment) restored : new MessagePagerFragment();
        restored = findPagerFragment(3);
        profileFragment = restored instanceof ProfileFragment ? (ProfileFragment) restored : new ProfileFragment();
        fragments.add(mainFragment);
        fragments.add(circleFragment);
        fragments.add(taskFragment);
        fragments.add(profileFragment);
    }

    private Fragment findPagerFragment(int position) {
        return com.welrolin.quba.adapter.TabPagerAdapter.restoredPage(getSupportFragmentManager(), R.id.viewPager, position);
    }

    void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // With 4 pages, a limit of 4 keeps every tab fragment alive while switching between tabs.
        viewPager.setOffscreenPageLimit(4);
        // 禁止viewpager滚动
        viewPager.setNoScroll(true);
    }

    void setCurrentTab(int index, boolean smooth) {
        // Out-of-range and already-current indexes are ignored, so a repeated tap does nothing
        // here; onClick handles a repeated tap on the main tab itself.
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        if (index == currentIndex) {
            return;
        }
        // The smooth flag only affects the tab view's selection; the pager always jumps to the
        // page without animation.
        updateTabState(index, smooth);
        viewPager.setCurrentItem(index, false);
        currentIndex = index;
        // Entering the task tab hides its red point.
        if (currentIndex == 2) {
            taskTab.setRedPointVisible(false);
        }
    }

    void updateTabState(int index, boolean smooth) {
        if (currentIndex > -1) {
            tabViews.get(currentIndex).unselect();
        }
        tabViews.get(index).setSelected(smooth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main:
                // Tapping the main tab while it is already shown refreshes that fragment instead
                // of switching tabs.
                if (currentIndex == 0) {
                    mainFragment.refresh(true);
                } else {
                    setCurrentTab(0, true);
                }
                break;

            case R.id.circle:
                setCurrentTab(1, true);
                break;

            case R.id.task:
                // The task tab and the topic button need a logged-in session. Without one, the
                // login screen opens and the current tab stays as it is.
                if (UserSession.getInstance().isLoggedIn()) {
                    setCurrentTab(2, true);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.profile:
                setCurrentTab(3, true);
                break;

            case R.id.topic:
                if (UserSession.getInstance().isLoggedIn()) {
                    openPostChooser();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this value back to restore the same tab.
        outState.putInt("index", currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new MainFragmentPositionClickEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogOut(LogoutEvent event) {
        profileTab.setRedPointVisible(false);
        mainTab.setRedPointVisible(false);
        circleTab.setRedPointVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(AttentionRedClearEvent event) {
        mainTab.setRedPointVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(AttentionRedInfo event) {
        // The red point appears only while the main fragment's current tab is not 0.
        if (mainFragment.getCurrentTab() !=0){
            mainTab.setRedPointVisible(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(MessageRedClearEvent event) {
        taskTab.setRedPointVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(MessageRedInfo event) {
        taskTab.setRedPointVisible(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(GroupRedClearEvent event) {
        circleTab.setRedPointVisible(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedPointEvent(GroupRedInfo event) {
        circleTab.setRedPointVisible(true);
    }

    /**
     * Serves the outer fragments list, so its count and page order follow what initFragments
     * added.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
