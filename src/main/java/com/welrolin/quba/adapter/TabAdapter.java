package com.welrolin.quba.adapter;

import android.support.v4.app.FragmentManager;

/**
 * Pager adapter of a tab strip: one fragment and one title per tab (see TabPagerAdapter).
 */
public class TabAdapter extends TabPagerAdapter {

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }
}
