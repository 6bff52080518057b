package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * 关于: the app's name and version, and a link to the app's own circle (AboutCircleClickListener).
 */
public class AbountQbActivity extends BaseActivity {

    TextView versionText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getCustomActionBar().setTitle(R.string.about_app);
        versionText = findViewById(R.id.tv_version);
        try {
            versionText.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            versionText.setText("");
        }
        findViewById(R.id.about_circle).setOnClickListener(new AboutCircleClickListener(this));
    }
}
