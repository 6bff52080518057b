package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolin.quba.R;
import com.welrolin.quba.notice.RedDotView;

/**
 * One tab of the main screen's bottom bar: an icon over a title, and a red point for unread
 * content. Attributes (R.styleable.TabView): 0 icon, 1 selected icon, 2 title.
 */
public class TabView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final RedDotView redPoint;
    private Drawable icon;
    private Drawable selectedIcon;
    private final int normalColor = Color.parseColor("#999999");
    private final int selectedColor = Color.parseColor("#222222");

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        icon = ta.getDrawable(0);
        selectedIcon = ta.getDrawable(1);
        String title = ta.getString(2);
        ta.recycle();

        FrameLayout iconBox = new FrameLayout(context);
        iconView = new ImageView(context);
        iconBox.addView(iconView, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));
        redPoint = new RedDotView(context);
        redPoint.setVisibility(GONE);
        iconBox.addView(redPoint, new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.TOP | Gravity.END));
        addView(iconBox, new LayoutParams((int) (30 * density), (int) (26 * density)));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setText(title);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        unselect();
    }

    public void setRedPointVisible(boolean visible) {
        if (visible) {
            redPoint.show();
        } else {
            redPoint.hide();
        }
    }

    /**
     * Shows the tab as the current one; smooth adds a short bounce of the icon.
     */
    @Override
    public void setSelected(boolean smooth) {
        super.setSelected(true);
        iconView.setImageDrawable(selectedIcon != null ? selectedIcon : icon);
        titleView.setTextColor(selectedColor);
        if (smooth) {
            iconView.setScaleX(0.8f);
            iconView.setScaleY(0.8f);
            iconView.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }

    public void unselect() {
        super.setSelected(false);
        iconView.setImageDrawable(icon);
        titleView.setTextColor(normalColor);
    }
}
