/*
 * Builds a top bar from the common_action_bar layout and the CustomActionBar attributes. The
 * three-argument constructor reads an icon, title, action text, back text and divider flag,
 * inflates the layout, binds the public child views and applies each value only when it is
 * present. When the bar is hosted in an Activity, tapping the back area finishes that Activity.
 * After construction, setTitle and setRightImage change the bound views directly.
 */
package com.welrolin.quba.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolin.quba.R;

import com.welrolin.quba.R;

public class ActionBar extends RelativeLayout {
    public ImageView actionIcon;

    public ActionBar(Context context) {
        this(context, null);
    }

    public View backButton;
    /** The same back area as backButton, under the name that the list screens use. */
    public View backLayout;
    public TextView titleText, backText, actionText;

    public void setRightImage(@DrawableRes int resId) {
        actionIcon.setImageResource(resId);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index, so the order inside the CustomActionBar styleable decides
        // which value each index yields; all values are copied into locals before the array is
        // recycled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomActionBar);
        Drawable actionIcon = ta.getDrawable(0);
        String title = ta.getString(3);
        String actionText = ta.getString(1);
        String backText = ta.getString(2);
        boolean hasDivider = ta.getBoolean(4, false);
        ta.recycle();
        inflate(context, R.layout.common_action_bar, this);
        backButton = findViewById(R.id.v_back);
        backLayout = backButton;
        this.backText = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        this.actionIcon = findViewById(R.id.actionIcon);
        this.actionText = findViewById(R.id.actionText);
        if (actionIcon != null)
            this.actionIcon.setImageDrawable(actionIcon);
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);
        if (!TextUtils.isEmpty(actionText))
            this.actionText.setText(actionText);
        // Supplying back text clears the back view's background so the text shows in place of
        // whatever background the layout gave it.
        if (!TextUtils.isEmpty(backText)) {
            this.backText.setBackground(null);
            this.backText.setText(backText);
        }
        // With a context that is not an Activity, no click listener is set and the back area does
        // nothing.
        if (context instanceof Activity) {
            backButton.setOnClickListener(v -> ((Activity) context).finish());
        }
        findViewById(R.id.v_bottom_divider).setVisibility(hasDivider ? VISIBLE : GONE);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
