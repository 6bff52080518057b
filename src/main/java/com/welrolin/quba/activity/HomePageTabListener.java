package com.welrolin.quba.activity;

import com.welrolin.quba.view.CommonTabLayout;

/**
 * A tap on one of the home page's post tabs shows the page at the same position.
 */
class HomePageTabListener implements CommonTabLayout.OnSelectedCallBack {
    final HomePageActivity activity;

    HomePageTabListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int pos) {
        activity.viewPager.setCurrentItem(pos);
    }
}
