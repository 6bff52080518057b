package com.welrolin.quba.view.verticaltablayout;

import android.content.Context;

import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * One tab of a VerticalTabLayout (on the VerticalTabLayout stand-in's tab), with the title style
 * and icon types of VerticalTabAdapter.
 */
public class TabView extends q.rorbin.verticaltablayout.widget.TabView {

    public TabView(Context context) {
        super(context);
    }

    /** A tab's title and its selected / normal text colours. */
    public static class TabBadge {
        final String text;
        final int selectedColor;
        final int normalColor;

        TabBadge(TabBadgeBuilder builder) {
            text = builder.text;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        ITabView.TabTitle toTitle() {
            return new ITabView.TabTitle.Builder().setContent(text == null ? "" : text)
                    .setTextColor(selectedColor, normalColor).build();
        }

        public static class TabBadgeBuilder {
            private String text = "";
            private int selectedColor = 0xFF000000;
            private int normalColor = 0xFF555555;

            public TabBadgeBuilder(Context context) {
            }

            public TabBadgeBuilder setText(String text) {
                this.text = text;
                return this;
            }

            public TabBadgeBuilder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabBadge build() {
                return new TabBadge(this);
            }
        }
    }

    /** Icons for the selected and the normal state. */
    public static class TabIcon {
        final int selectedIcon;
        final int normalIcon;

        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }
}
