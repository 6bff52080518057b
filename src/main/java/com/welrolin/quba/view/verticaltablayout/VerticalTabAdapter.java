package com.welrolin.quba.view.verticaltablayout;

/**
 * The other form of tab supplier (all-circles screen): the title style as a TabView.TabBadge, an
 * optional icon, and a weight and padding per tab (0 = default).
 */
public interface VerticalTabAdapter {
    int getCount();

    TabView.TabBadge createTabView(int position);

    TabView.TabIcon getIconView(int position);

    int getTabWeight(int position);

    int getTabPadding(int position);
}
