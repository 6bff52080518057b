/*
 * Click handler for CircleFragment that opens the create-circle screen when a user is logged in
 * and the login screen otherwise.
 */
package app.circle.tab;

import android.content.Intent;
import android.view.View;

import app.user.UserSession;

import com.welrolin.quba.activity.CreateCircleActivity;
import com.welrolin.quba.activity.login.LoginActivity;

class CreateCircleClickListener implements View.OnClickListener {

    final CircleFragment host;

    CreateCircleClickListener(CircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (UserSession.getInstance().isLoggedIn()) {
            intent = new Intent(host.getActivity(), CreateCircleActivity.class);
            host.startActivity(intent);
        } else {
            intent = new Intent(host.getActivity(), LoginActivity.class);
            host.startActivity(intent);
        }
    }
}
