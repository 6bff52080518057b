/*
 * Subclass of TabLayout that uses an IndicatorView of TabItemView tabs as its container and
 * restyles the selection with its own normalColor2 and selectedColor2. A click, or selectTab by
 * index, restyles the old and new tab and reports the clicked view's tag to the
 * TabSelectedListener held here. highlightTab sets the first selection and posts
 * TabIndicatorUpdater. moveIndicator follows pager scrolling to scroll the strip and move the bar.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.welrolin.quba.R;
import com.welrolin.quba.view.main.IndicatorView;
import com.welrolin.quba.view.main.TabItemView;
import com.welrolin.quba.view.main.TabLayout;

public class ExitTabLayout extends TabLayout {
    public void relayoutTabs() {
        tabContainer.requestLayout();
    }

    @Override
    public void selectTab(int position) {
        View child = tabContainer.getChildAt(position);
        child.performClick();
    }

    public void highlightTab(int position) {
        // With no tabs, only the indicator rect is reset.
        if (tabContainer.getChildCount() <= 0) {
            tabContainer.setRectF(new RectF());
            return;
        }
        // Only the tab at position is styled; a tab styled earlier keeps its look.
        selectedTab = (TabItemView) tabContainer.getChildAt(position);
        selectedTab.setTextColor(selectedColor2);
        selectedTab.setTypeFace(Typeface.DEFAULT_BOLD);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.tab_text_size_select));
        post(new TabIndicatorUpdater(this));
    }

    @Override
    public void onClick(View v) {
        // A click on the selected tab is ignored; otherwise selectedTab must already be set, e.g.
        // by highlightTab.
        if (selectedTab == v)
            return;
        selectedTab.setTextColor(normalColor2);
        selectedTab.setTypeFace(Typeface.DEFAULT);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.tab_text_size));

        TabItemView tabItem = (TabItemView) v;
        tabItem.setTextColor(selectedColor2);
        tabItem.setTypeFace(Typeface.DEFAULT_BOLD);
        tabItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.tab_text_size_select));
        selectedTab = tabItem;

        int pos = (int) v.getTag();
        if (selectCallBack != null) {
            selectCallBack.onTabSelected(pos);
        }
    }

    /**
     * The listener is stored in this class's private field, which onClick reads.
     */
    @Override
    public void setOnSelectedCallBack(TabSelectedListener listener) {
        selectCallBack = listener;
    }

    private TabSelectedListener selectCallBack;
    public int normalColor2 = Color.parseColor("#555555");
    public int selectedColor2 = Color.parseColor("#000000");
    private int indicatorWidth2 = dpToPx(134);

    public ExitTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Existing children are removed before the IndicatorView is added to fill this layout; it
     * becomes tabContainer for every later tab call.
     */
    private void setIndicator(IndicatorView indicator) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(indicator, params);

        this.tabContainer = indicator;
    }

    @Override
    public void initIndicator(Context context) {
        IndicatorView indicator = new IndicatorView(context);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFDE00"));
        indicator.setPaint(paint);
        setIndicator(indicator);
    }

    public ExitTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initIndicator runs after super returns, so the container built here replaces any child
        // present at that point.
        initIndicator(context);
    }

    @Override
    public void removeAllTabs() {
        tabContainer.removeAllViews();
    }

    public void addTab(int position, String title, String colorStr, float viewWidth, boolean autoHeight) {
        // Each tab starts unselected, in normalColor2 at the regular tab text size.
        TabItemView tabItemView = new TabItemView(getContext(), title, this, position, normalColor2);
        tabItemView.setTypeFace(Typeface.DEFAULT);
        tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.tab_text_size));
        tabItemView.setFocusable(true);
        tabItemView.setLayoutParams(createTabParams(viewWidth));
        tabContainer.addView(tabItemView);
    }

    public LinearLayout.LayoutParams createTabParams(float viewWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // viewWidth becomes the left margin, so it spaces the tabs rather than sizing them; 24.7
        // truncates to 24 px.
        params.leftMargin = (int) viewWidth;
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void moveIndicator(int position, float positionOffset) {
        float leftOffset = 0;
        int originSelectedPosition = this.tabContainer.indexOfChild(selectedTab);
        if (originSelectedPosition < 0) {
            return;
        }

        int targetSelectedPosition = -1;
        // Forward and back use the same rule: at offset 0.5 and tab width 120, forward adds 60 and
        // back subtracts 60.
        if (originSelectedPosition == position) {
            leftOffset = positionOffset * selectedTab.getWidth();
            targetSelectedPosition = originSelectedPosition + 1;
        } else if (originSelectedPosition > position) {
            leftOffset = -(1 - positionOffset) * selectedTab.getWidth();
            targetSelectedPosition = originSelectedPosition - 1;
        }

        View targetSelected = tabContainer.getChildAt(targetSelectedPosition);
        if (targetSelected != null) {
            float left = selectedTab.getLeft() + leftOffset;
            // Centres on the selected tab's width: left 300, strip width 400 and tab width 100
            // give 300-200+50 = 150.
            scrollTo((int) (left - getWidth() / 2 + selectedTab.getMeasuredWidth() / 2), 0);

            // The bar spans the container's bottom 2dp at the selected tab's width;
            // setIndicatorLeft then shifts it to left.
            tabContainer.setRectF(new RectF(0f, ExitTabLayout.this.tabContainer.getHeight() - dpToPx(2), selectedTab.getWidth(),
                    ExitTabLayout.this.tabContainer.getHeight()));
            tabContainer.setIndicatorLeft(left);
        }
    }
}
