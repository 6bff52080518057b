/*
 * Overlay screen that CreateCircleActivity starts on top of itself; it only shows its layout, and
 * tapping its close icon finishes it through FinishOnClickListener.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.welrolin.quba.R;

public class CreateCirclePopActivity extends BaseActivity {

    ImageView closeIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle_pop);
        closeIcon = (ImageView) findViewById(R.id.close);
        closeIcon.setOnClickListener(new FinishOnClickListener(this));
    }
}
