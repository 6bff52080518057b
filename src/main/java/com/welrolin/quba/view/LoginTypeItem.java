/*
 * Login option row: a LinearLayout that inflates login_type_item into itself and fills its icon
 * and text from the LoginTypeItem styleable attributes read in the constructor.
 */
package com.welrolin.quba.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.welrolin.quba.R;

public class LoginTypeItem extends LinearLayout {


    public LoginTypeItem(Context context) {
        this(context, null);
    }

    public LoginTypeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginTypeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginTypeItem);
        // Index 1 of the LoginTypeItem styleable is the title and index 0 the icon; both values
        // are copied out before recycle.
        String title = ta.getString(1);
        Drawable icon = ta.getDrawable(0);
        ta.recycle();
        inflate(context, R.layout.login_type_item, this);
        ImageView iconImage = findViewById(R.id.icon);
        TextView textView = findViewById(R.id.text);
        iconImage.setImageDrawable(icon);
        // An empty or missing title leaves whatever text the inflated layout already defines.
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }
    }
}
