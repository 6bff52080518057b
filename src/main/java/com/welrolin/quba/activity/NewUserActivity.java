/*
 * Asks a new user to pick a role or to skip, then opens MainActivity. The man and woman buttons
 * save role 1 or 2 before leaving, and the enter button leaves without saving a role.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import app.util.PreferenceUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.base.MyApplication;

public class NewUserActivity extends BaseActivity implements View.OnClickListener {
    Button enterButton ;
    Button manButton ;
    Button womanButton ;

    void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps this screen off the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    void bindViews() {
        enterButton = (Button) findViewById(R.id.bt_enter);
        manButton= (Button) findViewById(R.id.man);
        womanButton = (Button) findViewById(R.id.woman);
        enterButton.setOnClickListener(this);
        manButton.setOnClickListener(this);
        womanButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skipping leaves any role stored earlier unchanged.
            case R.id.bt_enter:
                goToMain();
                break;

            case R.id.man:
                PreferenceUtils.saveRole(MyApplication.getInstance(), 1);
                goToMain();
                break;

            case R.id.woman:
                PreferenceUtils.saveRole(MyApplication.getInstance(), 2);
                goToMain();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_user);
        bindViews();
    }
}
