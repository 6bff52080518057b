package com.welrolin.quba.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * The 隐私政策 page.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        getCustomActionBar().setTitle(R.string.privacy_policy);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.privacy_policy_text);
    }
}
