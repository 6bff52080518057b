// Stand-in for VerticalTabLayout (q.rorbin.verticaltablayout), written for this project.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;

/** What a tab shows: a title, and optionally an icon and a badge. */
public interface ITabView {

    ITabView setTitle(TabTitle title);

    ITabView setIcon(TabIcon icon);

    ITabView setBadge(TabBadge badge);

    ITabView setBackground(int resId);

    TabTitle getTitle();

    class TabTitle {
        private final int colorSelected;
        private final int colorNormal;
        private final int titleTextSize;
        private final String content;

        private TabTitle(Builder b) {
            colorSelected = b.colorSelected;
            colorNormal = b.colorNormal;
            titleTextSize = b.titleTextSize;
            content = b.content;
        }

        public int getColorSelected() {
            return colorSelected;
        }

        public int getColorNormal() {
            return colorNormal;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public String getContent() {
            return content;
        }

        public static class Builder {
            private int colorSelected = 0xFFF44336;
            private int colorNormal = 0xFF757575;
            private int titleTextSize = 16;
            private String content = "";

            public Builder() {
            }

            public Builder setTextColor(int colorSelected, int colorNormal) {
                this.colorSelected = colorSelected;
                this.colorNormal = colorNormal;
                return this;
            }

            public Builder setTextSize(int sizeSp) {
                this.titleTextSize = sizeSp;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }

    class TabIcon {
        private final int selectedIcon;
        private final int normalIcon;

        private TabIcon(Builder b) {
            selectedIcon = b.selectedIcon;
            normalIcon = b.normalIcon;
        }

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public static class Builder {
            private int selectedIcon;
            private int normalIcon;

            public Builder setIcon(int selectedIcon, int normalIcon) {
                this.selectedIcon = selectedIcon;
                this.normalIcon = normalIcon;
                return this;
            }

            public TabIcon build() {
                return new TabIcon(this);
            }
        }
    }

    class TabBadge {
        private final int backgroundColor;
        private final int badgeNumber;

        private TabBadge(Builder b) {
            backgroundColor = b.backgroundColor;
            badgeNumber = b.badgeNumber;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBadgeNumber() {
            return badgeNumber;
        }

        public static class Builder {
            private int backgroundColor = Color.RED;
            private int badgeNumber;

            public Builder setBackgroundColor(int color) {
                this.backgroundColor = color;
                return this;
            }

            public Builder setBadgeNumber(int number) {
                this.badgeNumber = number;
                return this;
            }

            public TabBadge build() {
                return new TabBadge(this);
            }
        }
    }
}
