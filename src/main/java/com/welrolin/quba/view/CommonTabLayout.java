/*
 * Horizontally scrolling tab strip whose tabs are TextViews inside a single RoundedHighlightLayout
 * child that also draws the indicator. addTab appends tabs tagged with a position. Clicking a tab
 * restyles the old and new selection and reports that tag through OnSelectedCallBack.
 * selectFirstTab or selectSecondTab must run after tabs are added to set selectedTab, because
 * onClick and onPageScrolled dereference it. onPageScrolled takes a pager's scroll progress,
 * scrolls the strip and slides the indicator toward the neighbouring tab.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import com.welrolin.quba.R;

public class CommonTabLayout extends HorizontalScrollView implements View.OnClickListener {
    /**
     * The tab currently drawn as selected; onPageScrolled finds its index to decide where the
     * indicator starts.
     */
    TextView selectedTab;
    RoundedHighlightLayout indicator;
    private int tabSize;
    private int normalColor = Color.parseColor("#8c000000");

    public interface OnSelectedCallBack {
        void onSelected(int pos);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    private int selectedColor = Color.parseColor("#00aeff");
    private int indicatorWidth = dpToPx(134);

    public void setTabSize(int tabSize) {
        this.tabSize = tabSize;
    }

    private float tabMargin;

    private float normalTextSize, selectedTextSize;
    private int indicatorColor;

    public void setOnSelectedCallBack(OnSelectedCallBack selectedCallBack) {
        this.selectCallBack = selectedCallBack;
    }

    private OnSelectedCallBack selectCallBack;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        // A click on the already selected tab returns early, so the callback is not fired again
        // for it.
        if (selectedTab == v)
            return;
        selectedTab.setTextColor(normalColor);
        selectedTab.setTypeface(Typeface.DEFAULT);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        TextView textView = (TextView) v;
        textView.setTextColor(selectedColor);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        selectedTab = textView;
        // The tag is the position passed to addTab, which need not equal the child index.
        int pos = (int) v.getTag();
        if (selectCallBack != null) {
            selectCallBack.onSelected(pos);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wspec = widthMeasureSpec;
        int hspec = heightMeasureSpec;
        // AT_MOST (wrap_content) becomes EXACTLY: the full available width and a fixed 60dp
        // height; EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST)
            wspec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)
            hspec = MeasureSpec.makeMeasureSpec(dpToPx(60), MeasureSpec.EXACTLY);
        super.onMeasure(wspec, hspec);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout);
        // Values are read by index within the CommonTabLayout styleable; tabMargin falls back to
        // the tab_text_size dimension.
        normalColor = ta.getColor(1, Color.parseColor("#8c000000"));
        selectedColor = ta.getColor(2, Color.parseColor("#00aeff"));
        normalTextSize = ta.getDimension(5, getResources().getDimension(R.dimen.tab_text_size));
        selectedTextSize = ta.getDimension(3, getResources().getDimension(R.dimen.tab_text_size_select));
        indicatorColor = ta.getColor(4, Color.parseColor("#FFDE00"));
        tabMargin = ta.getDimension(0, getResources().getDimension(R.dimen.tab_text_size));
        ta.recycle();
        // This runs after indicatorColor is read, so the indicator paint gets the configured
        // color.
        initIndicator(context);
    }

    public void initIndicator(Context context) {
        RoundedHighlightLayout indicator = new RoundedHighlightLayout(context);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);
        indicator.setPaint(paint);
        setIndicator(indicator);
    }

    private LinearLayout.LayoutParams createTabParams(int index) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) tabMargin;
        return params;
    }

    public void removeAllTabs() {
        indicator.removeAllViews();
    }

    public void selectFirstTab() {
        // With no tabs, the indicator rect is reset to empty and selectedTab is left as it was.
        if (indicator.getChildCount() <= 0) {
            indicator.setRectF(new RectF());
            return;
        }
        selectedTab = (TextView) indicator.getChildAt(0);
        selectedTab.setTextColor(selectedColor);
        selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        // Posting defers FirstTabScrollRunnable to a later turn of the UI thread instead of
        // running it inline.
        post(new FirstTabScrollRunnable(this));
    }

    public void selectSecondTab(int position) {
        if (indicator.getChildCount() <= 0) {
            indicator.setRectF(new RectF());
            return;
        }

        selectedTab = (TextView) indicator.getChildAt(1);
        selectedTab.setTextColor(selectedColor);
        selectedTab.setTypeface(Typeface.DEFAULT_BOLD);
        selectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        post(new SecondTabScrollRunnable(this));
    }

    public void selectTab(int pos) {
        // Selects by child index through a simulated click, so styling and the callback follow the
        // same path as a tap.
        View child = indicator.getChildAt(pos);
        child.performClick();
    }

    private void setIndicator(RoundedHighlightLayout indicator) {
        // A HorizontalScrollView may hold only one child, so any earlier indicator, with the tabs
        // it held, is removed before the new one is added.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(indicator, params);

        this.indicator = indicator;
    }

    /**
     * When inPx is false the value is in dp and is converted, e.g. 134 dp at density 2 gives 268
     * px.
     */
    public void setIndicatorWidth(int indicatorWidth, boolean inPx) {
        if (inPx)
            this.indicatorWidth = indicatorWidth;
        else
            this.indicatorWidth = dpToPx(indicatorWidth);
    }

    public void addTab(int position, String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        textView.setTextColor(normalColor);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setOnClickListener(this);
        textView.setFocusable(true);
        textView.setTag(position);
        textView.setLayoutParams(createTabParams(position));
        textView.setPadding(0, 48, 0, DisplayUtils.dpToPx(10.0F));
        indicator.addView(textView);
    }

    public int dpToPx(int dps) {
        // applyDimension multiplies by the display density and the cast truncates, e.g. 10 dp at
        // density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dps, getResources().getDisplayMetrics());
    }

    public void resetIndicator() {
        indicator.drawEnabled = false;
    }

    public void onPageScrolled(int position, float positionOffset) {
        float leftOffset = 0;
        int originSelectedPosition = indicator.indexOfChild(selectedTab);
        if (originSelectedPosition < 0)
            return;
        int targetSelectedPosition = -1;
        // When the pager's current page is the selected tab, the indicator moves right toward the
        // next tab by the offset fraction of the tab width.
        if (originSelectedPosition == position) {
            // Example: a tab at left 100 with width 80 and an offset of 0.5 gives 40.
            leftOffset = positionOffset * selectedTab.getWidth();
            targetSelectedPosition = originSelectedPosition + 1;
        } else if (originSelectedPosition > position) {
            leftOffset = -(1 - positionOffset) * selectedTab.getWidth();
            targetSelectedPosition = originSelectedPosition - 1;
        }

        // If the pager is ahead of the selection, targetSelectedPosition stays -1; at the last tab
        // it points past the end. In both cases getChildAt yields null and nothing moves.
        View targetSelected = indicator.getChildAt(targetSelectedPosition);
        if (targetSelected != null) {
            float left = selectedTab.getLeft() + leftOffset;
            // Centres the target tab: left 140, strip width 400 and target width 80 give
            // 140-200+40 = -20, which HorizontalScrollView clamps to 0.
            scrollTo((int) (left - getWidth() / 2 + targetSelected.getMeasuredWidth() / 2), 0);
            // The indicator is a 2dp-high bar at the bottom, as wide as the selected tab; slideTo
            // then sets its left edge.
            indicator.setRectF(new RectF(0f, targetSelected.getHeight() - dpToPx(2), selectedTab.getWidth(), targetSelected.getHeight()));
            indicator.slideTo(left);
        }
    }
}
