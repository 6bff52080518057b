/*
 * Reply handler for the password login request. Code 0 passes the response to
 * PasswordLoginFragment.handleLoginResult, and any other code shows the server message as a toast.
 * In both cases the fragment's next button is enabled again with its normal label.
 */
package com.welrolin.quba.activity.login;

import app.util.AppUtils;
import app.api.EventBusHelper;
import app.api.ObserverFactory;

import com.welrolin.quba.R;

class PasswordLoginCallback implements ObserverFactory.ResponseCallback{
    final PasswordLoginFragment fragment;

    PasswordLoginCallback(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if (event.getErrCode() == 0) {
            fragment.handleLoginResult(event.getResponse());
        } else {
            AppUtils.showToastText(fragment.getActivity(), event.getErrMsg());
        }
        // Runs after handleLoginResult, which may already have finished the activity.
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setText(R.string.next);
    }
}
