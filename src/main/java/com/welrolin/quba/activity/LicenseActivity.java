package com.welrolin.quba.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * The 用户协议 page.
 */
public class LicenseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        getCustomActionBar().setTitle(R.string.user_agreement);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.user_agreement_text);
    }
}
