/*
 * Posted with a delay from PasswordLoginFragment.onResume, it focuses the fragment's password
 * field and then shows the keyboard for it.
 */
package com.welrolin.quba.activity.login;

import app.util.AppUtils;

class FocusRunnable implements Runnable {
    final PasswordLoginFragment fragment;

    FocusRunnable(PasswordLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cipherInput.requestFocus();
        AppUtils.showKeyboard(fragment.cipherInput);
    }
}
