package com.welrolin.quba.view.verticaltablayout;

/**
 * Supplies the tabs of a VerticalTabLayout. An icon resource of 0 and a null badge mean none; the
 * two screens that use it name the icon and badge getters differently, so those have defaults.
 */
public interface TabAdapter {
    int getCount();

    TabItem.TabItemStyle getTabView(int position);

    int getBadgeCount(int position);

    default int getTabIcon(int position) {
        return 0;
    }

    default int getIconResource(int position) {
        return 0;
    }

    default TabItem.TabBadge getBadge(int position) {
        return null;
    }

    default TabItem.TabBadge getIcon(int position) {
        return null;
    }
}
