/*
 * Click handler that opens the login screen from a message list fragment, using that fragment's
 * host activity as the intent context and the fragment to start it.
 */
package app.message;

import android.content.Intent;
import android.view.View;

import com.welrolin.quba.activity.login.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MessageListFragment fragment;

    LoginClickListener(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivity(intent);
    }
}
