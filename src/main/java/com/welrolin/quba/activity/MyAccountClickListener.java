/*
 * Click handler that opens LoginActivity, started from the MyAccountActivity it was built with.
 */
package com.welrolin.quba.activity;

import android.content.Intent;
import android.view.View;

import com.welrolin.quba.activity.login.LoginActivity;

class MyAccountClickListener implements View.OnClickListener {
    final MyAccountActivity activity;

    MyAccountClickListener(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
