package com.welrolin.quba.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends to the current lists instead of replacing them, so calling this twice doubles the
     * pages. Only a non-null fragment list triggers a refresh, after the titles are in, since a
     * linked tab strip reads them then.
     */
    public void setData(List<Fragment> fragments, List<String> titles) {
        if (titles != null) {
            this.titles.addAll(titles);
        }
        if (fragments != null) {
            this.fragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    /**
     * The page that the fragment manager restored for this position of the pager with the given
     * id, or null. FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
     */
    public static Fragment restoredPage(FragmentManager fm, int pagerId, int position) {
        return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    /** After a restore the pager shows the restored pages, so the list takes those in its own. */
    public static void takeRestoredPages(FragmentManager fm, int pagerId, List<Fragment> pages) {
        for (int i = 0; i < pages.size(); i++) {
            Fragment restored = restoredPage(fm, pagerId, i);
            if (restored != null) {
                pages.set(i, restored);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles share the fragments' index, so the title list needs at least as many entries as
        // there are pages.
        return titles.get(position);
    }
}
