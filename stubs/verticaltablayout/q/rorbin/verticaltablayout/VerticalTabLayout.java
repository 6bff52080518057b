// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout), written for this project.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A vertical, scrolling column of tabs, filled from a TabAdapter (or from a bound ViewPager's page
 * titles). One tab is selected at a time; a bound ViewPager follows the selection and the other
 * way round.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter tabAdapter;
    private ViewPager viewPager;
    private int selected = -1;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != selected) {
                setTabSelected(position);
            }
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            tab.setIcon(adapter.getIcon(i));
            tab.setBadge(adapter.getBadge(i));
            tab.setBackground(adapter.getBackground(i));
            addTab(tab);
        }
    }

    public void addTab(final TabView tab) {
        final int position = tabStrip.getChildCount();
        tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = tabStrip.indexOfChild(v);
                if (index == selected) {
                    for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
                        l.onTabReselected(tab, index);
                    }
                } else {
                    setTabSelected(index);
                }
            }
        });
        if (selected < 0 && position == 0) {
            selected = 0;
            tab.setChecked(true);
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        selected = -1;
    }

    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public void setTabSelected(int position) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        TabView old = getTabAt(selected);
        if (old != null) {
            old.setChecked(false);
        }
        tab.setChecked(true);
        selected = position;
        smoothScrollTo(0, Math.max(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2));
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            l.onTabSelected(tab, position);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    /** Binds a pager: tabs come from the TabAdapter when set, else from the page titles. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        if (tabAdapter != null) {
            setTabAdapter(tabAdapter);
        } else {
            removeAllTabs();
            PagerAdapter adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                TabView tab = new TabView(getContext());
                tab.setTitle(new ITabView.TabTitle.Builder().setContent(title == null ? "" : title.toString()).build());
                addTab(tab);
            }
        }
        int current = pager.getCurrentItem();
        if (current != selected && current < getTabCount()) {
            setTabSelected(current);
        }
    }
}
