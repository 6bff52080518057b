package com.welrolin.quba.view.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * The circle-type column of the circle screens: a vertical, scrolling list of tabs (on the
 * VerticalTabLayout stand-in), filled from a TabAdapter or a VerticalTabAdapter. One tab is
 * selected at a time and the listeners hear each selection.
 */
public class VerticalTabLayout extends q.rorbin.verticaltablayout.VerticalTabLayout {

    /**
     * Hears tab selections. The screens take the tab either as a TabView or as a TabView2, so
     * both forms are called; each has an empty default.
     */
    public interface TabSelectedListener {
        default void onTabSelected(TabView tab, int position) {
        }

        default void onTabReselected(TabView tab, int position) {
        }

        default void onTabSelected(TabView2 tab, int position) {
        }

        default void onTabReselected(TabView2 tab, int position) {
        }
    }

    private final List<TabSelectedListener> selectedListeners = new ArrayList<>();

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(q.rorbin.verticaltablayout.widget.TabView tab, int position) {
                if (!(tab instanceof TabView2)) {
                    return;
                }
                for (TabSelectedListener l : new ArrayList<>(selectedListeners)) {
                    l.onTabSelected((TabView) tab, position);
                    l.onTabSelected((TabView2) tab, position);
                }
            }

            @Override
            public void onTabReselected(q.rorbin.verticaltablayout.widget.TabView tab, int position) {
                if (!(tab instanceof TabView2)) {
                    return;
                }
                for (TabSelectedListener l : new ArrayList<>(selectedListeners)) {
                    l.onTabReselected((TabView) tab, position);
                    l.onTabReselected((TabView2) tab, position);
                }
            }
        });
    }

    public void addOnTabSelectedListener(TabSelectedListener listener) {
        if (listener != null) {
            selectedListeners.add(listener);
        }
    }

    public void addTabClickListener(TabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    public void removeOnTabSelectedListener(TabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void setTabAdapter(TabAdapter adapter) {
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView2 tab = new TabView2(getContext());
            TabItem.TabItemStyle style = adapter.getTabView(i);
            if (style != null) {
                tab.setTitle(style.toTitle());
            }
            int icon = adapter.getTabIcon(i) != 0 ? adapter.getTabIcon(i) : adapter.getIconResource(i);
            if (icon != 0) {
                tab.setIcon(new ITabView.TabIcon.Builder().setIcon(icon, icon).build());
            }
            TabItem.TabBadge badge = adapter.getBadge(i) != null ? adapter.getBadge(i) : adapter.getIcon(i);
            int badgeCount = badge != null ? badge.number : adapter.getBadgeCount(i);
            tab.setBadge(new ITabView.TabBadge.Builder().setBadgeNumber(badgeCount).build());
            addTab(tab);
        }
    }

    public void setTabAdapter(VerticalTabAdapter adapter) {
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView2 tab = new TabView2(getContext());
            TabView.TabBadge style = adapter.createTabView(i);
            if (style != null) {
                tab.setTitle(style.toTitle());
            }
            TabView.TabIcon icon = adapter.getIconView(i);
            if (icon != null) {
                tab.setIcon(new ITabView.TabIcon.Builder().setIcon(icon.selectedIcon, icon.normalIcon).build());
            }
            int padding = adapter.getTabPadding(i);
            if (padding > 0) {
                tab.setPadding(padding, padding, padding, padding);
            }
            addTab(tab);
        }
    }
}
