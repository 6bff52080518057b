/*
 * Shows circles grouped by type as a vertical tab strip beside a pager. onCreateView inflates the
 * layout, wires the views and calls loadTypes, whose response goes to CircleTypesCallback. That
 * callback fills types and installs the pager and tab adapters defined here. Tab and page
 * selection are kept in step through TabSelectListener and PageChangeListener, and tapping the
 * error view retries loadTypes.
 */
package app.circle.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiServices;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleType;
import com.welrolin.quba.view.GifView;
import com.welrolin.quba.view.UnScrollableViewPager;
import com.welrolin.quba.view.verticaltablayout.TabAdapter;
import com.welrolin.quba.view.verticaltablayout.TabItem;
import com.welrolin.quba.view.verticaltablayout.VerticalTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InterestCircleFragment extends Fragment {

    private static final String TAG = "QB-InterestCircle";

    /**
     * These fields are package-visible so the callback and listener classes in this package can
     * reach the views and list directly.
     */
    View rootView;
    VerticalTabLayout tabLayout;
    UnScrollableViewPager viewPager;
    View emptyView;
    View netErrorView;
    View loadingView;

    List<CircleType> types = new ArrayList<>();

    void initViews() {
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager = rootView.findViewById(R.id.viewpager);
        // With a limit of 20, up to twenty pages on each side of the current one stay alive
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(20);
        viewPager.setEnabled(false);
        emptyView = rootView.findViewById(R.id.v_empty);
        netErrorView = rootView.findViewById(R.id.v_net_error);
        loadingView = rootView.findViewById(R.id.v_loading);
        GifView gifView = loadingView.findViewById(R.id.gif_refresh);
        gifView.setImageResource(R.drawable.loading);
        // Tapping the error view hides it and requests the types again.
        netErrorView.setOnClickListener(v -> {
            netErrorView.setVisibility(View.GONE);
            loadTypes();
        });

        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(android.R.color.holo_green_dark)));
    }

    /**
     * Shows the loading view and fetches the type list on an io thread. The result arrives on the
     * main thread in CircleTypesCallback, which hides the loading view.
     */
    void loadTypes() {
        loadingView.setVisibility(View.VISIBLE);
        ApiServices.getGroupApi().getGroupTypes()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new CircleTypesCallback(this)).create());
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Here the view is inflated afresh on every onCreateView, and the types are fetched again
        // each time.
        rootView = inflater.inflate(R.layout.fragment_circle_tab_interest, null);
        initViews();
        loadTypes();
        return rootView;
    }

    /**
     * Selects the tab of each type whose name equals typeName, in turn. An unknown name, or an
     * empty types list before the response arrives, changes nothing.
     */
    public void selectTypeByName(String typeName) {
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).getName().equals(typeName)) {
                Log.d("TabDebug", "定位到具体的地区页面～");
                tabLayout.setTabSelected(i);
            }
        }
    }

    /**
     * Pages come from the prebuilt fragments list by position while the count comes from types.
     * Both lists must therefore have the same length and order, as CircleTypesCallback builds
     * them.
     */
    public class CirclePagerAdapter extends FragmentStatePagerAdapter {

        List<CircleType> types;
        List<CircleListFragment> fragments = new ArrayList<>();

        public CirclePagerAdapter(FragmentManager fm, List<CircleType> types, List<CircleListFragment> fragments) {
            super(fm);
            this.types = types;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return types == null ? 0 : types.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return types.get(position).getName();
        }

        @Override
        public CircleListFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Feeds the vertical tab strip one tab per entry of titles, each with a title and colours but
     * no icon or badge.
     */
    class CircleTabAdapter implements TabAdapter {
        Context context;
        List<CircleType> titles = new ArrayList<>();

        CircleTabAdapter(Context context, List<CircleType> titles) {
            this.context = context;
            this.titles = titles;
        }

        @Override
        public TabItem.TabItemStyle getTabView(int position) {
            return new TabItem.TabItemStyle.TabItemStyleBuilder(context)
                    .setTitle(types.get(position).getName())
                    .setTitleColor(Color.BLACK, Color.parseColor("#555555"))
                    .build();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getTabIcon(int position) {
            return 0;
        }

        @Override
        public TabItem.TabBadge getBadge(int position) {
            return null;
        }

        @Override
        public int getBadgeCount(int position) {
            return 0;
        }

    }

}
