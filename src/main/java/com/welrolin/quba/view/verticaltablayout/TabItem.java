package com.welrolin.quba.view.verticaltablayout;

import android.content.Context;

import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * What a TabAdapter gives for one tab of a VerticalTabLayout: the title style, and a badge.
 */
public class TabItem {

    /** A tab's title and its selected / normal text colours. */
    public static class TabItemStyle {
        final String content;
        final int selectedColor;
        final int normalColor;

        TabItemStyle(TabItemStyleBuilder builder) {
            content = builder.content;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        ITabView.TabTitle toTitle() {
            return new ITabView.TabTitle.Builder().setContent(content == null ? "" : content)
                    .setTextColor(selectedColor, normalColor).build();
        }

        public static class TabItemStyleBuilder {
            private String content = "";
            private int selectedColor = 0xFF000000;
            private int normalColor = 0xFF555555;

            public TabItemStyleBuilder(Context context) {
            }

            public TabItemStyleBuilder setTitle(String title) {
                this.content = title;
                return this;
            }

            public TabItemStyleBuilder setContent(String content) {
                return setTitle(content);
            }

            public TabItemStyleBuilder setTitleColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabItemStyleBuilder setTextColor(int selectedColor, int normalColor) {
                return setTitleColor(selectedColor, normalColor);
            }

            public TabItemStyle build() {
                return new TabItemStyle(this);
            }
        }
    }

    /** A number shown on the tab (0 = none). */
    public static class TabBadge {
        final int number;

        public TabBadge(int number) {
            this.number = number;
        }
    }
}
