/*
 * A horizontally scrolling tab strip whose only child is an IndicatorView holding the tab views.
 * Tabs are added with addTab. setDefaultSelectedTab or refreshSelectedTab then styles the chosen
 * tab in the selected color at size 24 and posts an IndicatorUpdater to place the bar. A tap
 * reports the tab's tag index to the listener and restyles the old and new tabs. moveIndicator
 * scrolls the strip and slides the bar. The index-based methods use the child at that index
 * without any range check.
 */
package com.welrolin.quba.view.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TabLayout extends HorizontalScrollView implements View.OnClickListener {
    public IndicatorView tabContainer;
    public TabItemView selectedTab;
    private TabSelectedListener selectedCallback;
    /**
     * Expected number of tabs. createTabParams uses it to leave the margin off the last tab, so it
     * must be set before addTab.
     */
    private int tabSize;
    private int normalColor = Color.parseColor("#555555");
    private int selectedColor = Color.parseColor("#000000");
    private int indicatorColor = Color.parseColor("#ffde00");
    private int indicatorWidth = dpToPx(134);
    private int defaultSelectedIndex = 0;
    private int tabPadding;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator(context);
    }

    private LinearLayout.LayoutParams createTabParams(int index) {

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With tabSize 3, indexes 0 and 1 get a 61 px right margin and index 2 gets none; while
        // tabSize is 0, no tab gets a margin.
        if (tabSize > 0 && index < tabSize - 1) {
            layoutParams.rightMargin = 61;
        }
        return layoutParams;
    }

    /**
     * Runs from the three-argument constructor, which the other two chain to. The field
     * initialisers have already run, so the paint takes the default indicatorColor.
     */
    public void initIndicator(Context context) {
        IndicatorView container = new IndicatorView(context);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);//防抖动
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);
        container.setPaint(paint);
        setTabContainer(container);
    }

    public void removeAllTabs() {
        tabContainer.removeAllViews();
    }

    public void showRedDot(int index) {
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        tabItemView.hideRightIcon(index);
    }

    public int isRedDotVisible(int index) {
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        return tabItemView.getRedDotVisible();
    }

    /**
     * Goes through performClick, so onClick runs: the listener is told and the styles change, but
     * the indicator is not moved.
     */
    public void selectTab(int index) {
        View view = tabContainer.getChildAt(index);
        view.performClick();
    }

    public void hideRedDot(int index) {
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        tabItemView.showRightIcon(index);
    }

    /**
     * Any earlier child is removed first, since a HorizontalScrollView accepts only one direct
     * child.
     */
    private void setTabContainer(IndicatorView container) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(container, layoutParams);
        this.tabContainer = container;
    }

    public void setIndicatorWidth(int width, boolean px) {
        if (px)
            this.indicatorWidth = width;
        else
            this.indicatorWidth = dpToPx(width);
    }

    /**
     * Tabs are appended in call order whatever index is passed; index only feeds the margin choice
     * and TabItemView.
     */
    public void addTab(int index, String title, int rightIcon) {

        TabItemView item = new TabItemView(getContext(), title, this, index, normalColor);
        item.setPadding(0, 0, 0, 4);
        item.setLayoutParams(createTabParams(index));
        if (rightIcon > 0) {
            item.setRightIcon(rightIcon);
            item.hideRightIcon(rightIcon);
        }
        tabContainer.addView(item);
    }

    /**
     * With no tabs, the bar gets an empty rectangle and so has no size.
     */
    public void refreshSelectedTab() {
        if (tabContainer.getChildCount() <= 0) {
            tabContainer.setRectF(new RectF());
            return;
        }
        selectedTab = (TabItemView) tabContainer.getChildAt(defaultSelectedIndex);
        selectedTab.setTextColor(selectedColor);
        selectedTab.setTextSize(24.0F);
        selectedTab.setTypeFace(Typeface.DEFAULT_BOLD);

        post(new IndicatorUpdater(this));

    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void moveIndicator(int pos, float offset) {

        int selectIndex = tabContainer.indexOfChild(selectedTab);
        if (selectIndex < 0) return;
        float x = 0;
        int index = -1;
        // If pos equals the selected index, the target is the next tab and x is offset times the
        // tab width. If pos is lower, the target is the previous tab and x is -(1 - offset) times
        // the width. If pos is higher, index stays -1, getChildAt returns null and nothing moves.
        if (selectIndex == pos) {
            index = selectIndex + 1;
            x = offset * selectedTab.getWidth();
        } else if (selectIndex > pos) {
            index = selectIndex - 1;
            x = (1 - offset) * selectedTab.getWidth() * -1;
        }

        View child = tabContainer.getChildAt(index);
        if (child != null) {
            // For a selected tab at left 200 with width 100 and offset 0.5, x becomes 250. With 1
            // dp = 1 px, the bar then spans 293 to 307.
            x += selectedTab.getLeft();
            float dx = x - getWidth() / 2 + child.getMeasuredWidth() / 2
                    + (child.getMeasuredWidth() / 2 - dpToPx(7));
            scrollTo((int) dx, 0);
            // A fresh rectangle is set first because setIndicatorCenter ignores a null one; its
            // left and right are then replaced.
            tabContainer.setRectF(new RectF(selectedTab.getWidth() / 2 - dpToPx(7),
                    tabContainer.getHeight() - dpToPx(3),
                    selectedTab.getWidth() / 2 + dpToPx(7),
                    tabContainer.getHeight()));
            tabContainer.setIndicatorCenter(x, selectedTab.getWidth());
        }
    }

    public void setRedDotVisible(boolean visible, int index) {
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        tabItemView.setRedDotVisible(visible);
    }

    public void setTabRightIcon(int index, int iconRes) {
        TabItemView tabItemView = (TabItemView) tabContainer.getChildAt(index);
        tabItemView.setRightIcon(iconRes);
    }

    /**
     * The listener hears every tap, even on the tab already selected, but restyling happens only
     * when the tapped view differs. selectedTab must already be set by refreshSelectedTab, and the
     * tag must hold an Integer.
     */
    @Override
    public void onClick(View v) {
        int index = (int) v.getTag();
        if (selectedCallback != null) {
            selectedCallback.onTabSelected(index);
        }
        if (selectedTab != v) {
            selectedTab.setTextColor(normalColor);
            selectedTab.setTypeFace(Typeface.DEFAULT_BOLD);
            selectedTab.setTextSize(16.0F);
            TabItemView tab = (TabItemView) v;
            tab.setTextColor(selectedColor);
            tab.setTypeFace(Typeface.DEFAULT_BOLD);
            tab.setTextSize(24.0F);
            selectedTab = tab;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Only an AT_MOST width is changed; EXACTLY and UNSPECIFIED widths pass through as given.
        if (widthMode == MeasureSpec.AT_MOST) {
            // Fill the available width exactly.
            final int fillViewportWidthMeasureSpec =
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                            MeasureSpec.EXACTLY);
            widthMeasureSpec = fillViewportWidthMeasureSpec;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An AT_MOST height becomes exactly 50 dp, whatever size the parent offered.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dpToPx(50), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * An index at or above the tab count falls back to 0, so tabs must be added first. A negative
     * index is kept as is.
     */
    public void setDefaultSelectedTab(int index) {
        if (index >= tabContainer.getChildCount()) {
            this.defaultSelectedIndex = 0;
        } else {
            this.defaultSelectedIndex = index;
        }
        refreshSelectedTab();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setOnSelectedCallBack(TabSelectedListener selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTabSize(int tabSize) {
        this.tabSize = tabSize;
    }

    public interface TabSelectedListener {
        void onTabSelected(int index);
    }
}
