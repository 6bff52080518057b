/*
 * Settings-style row: a RelativeLayout that inflates profile_item into itself, then sets title,
 * icon and divider from the ProfileItem styleable attributes. The constructor looks up every child
 * view, so the accessors and setters depend on the layout having tv_text, iv_icon, divider,
 * tv_summary, more_text and redDot ids. Callers then fill the summary and trailing text and toggle
 * the red dot at runtime.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolin.quba.R;

import com.welrolin.quba.R;
import com.welrolin.quba.notice.RedDotView;

public class ProfileItem extends RelativeLayout {

    public TextView titleText;

    Drawable icon;
    String title;
    /**
     * Both this field and the attribute read default to true, so the divider shows unless the
     * attribute turns it off.
     */
    boolean showDivider = true;
    ImageView iconView;
    TextView summary;
    TextView moreText;
    View dividerView;
    RedDotView redDot;

    public ProfileItem(Context context) {
        this(context, null);
    }

    /**
     * Delegates to the RedDotView's show and hide.
     */
    public void setRedDotVisible(boolean visible) {
        if (visible) {
            redDot.show();
        } else {
            redDot.hide();
        }
    }

    public TextView getMoreText() {
        return moreText;
    }

    public TextView getSummary() {
        return summary;
    }

    public void setTvMore(String text) {
        moreText.setText(text);
    }

    public ProfileItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProfileItem);
        // Styleable indices used: 0 icon, 2 title, 3 showDivider; the values are copied out before
        // recycle.
        title = ta.getString(2);
        icon = ta.getDrawable(0);
        showDivider = ta.getBoolean(3, true);
        ta.recycle();
        inflate(context, R.layout.profile_item, this);
        titleText = findViewById(R.id.tv_text);
        iconView = findViewById(R.id.iv_icon);
        dividerView = findViewById(R.id.divider);
        summary = findViewById(R.id.tv_summary);
        moreText = findViewById(R.id.more_text);
        redDot = findViewById(R.id.redDot);
        titleText.setText(title);
        // Without an icon attribute the icon view is set to GONE, so it takes no space in the row.
        if (icon == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageDrawable(icon);
        }
        if (!showDivider) {
            dividerView.setVisibility(GONE);
        }
    }
}
