/*
 * Hosts the message list inside a ViewPager and builds that view and its pages only once,
 * returning the cached root view on later onCreateView calls. initTabs registers one
 * MessageListFragment with a blank title, then sets a pager adapter backed by the child fragment
 * manager. The inner adapter serves pages straight from the fragments list, so its page count and
 * positions follow that list.
 */
package app.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import mvp.BaseFragment;
import mvp.BasePresent;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageTabFragment extends BaseFragment<BasePresent> {

    TabLayout tabLayout;
    ViewPager viewPager;

    RelativeLayout emptyLayout;

    private TabPagerAdapter adapter;
    private List<Fragment> fragments=new ArrayList<>();

    private List<String> titles=new ArrayList<>();

    View rootView;

    /**
     * Must run after viewPager is bound; the pages are child fragments, so they follow this
     * fragment's lifecycle.
     */
    void initTabs(){
        titles.add("");
        fragments.add(new MessageListFragment());
        TabPagerAdapter adapter=new TabPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Caching the root view skips re-inflation and tab setup when the view is recreated.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_msg, null);
            tabLayout = rootView.findViewById(R.id.tablayout);
            viewPager = rootView.findViewById(R.id.viewpager);
            initTabs();
        }
        return rootView;
    }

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
