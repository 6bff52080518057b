/*
 * Runnable that brings up the soft keyboard for UserTagEditActivity's tag input when it runs.
 */
package com.welrolin.quba.activity;

import app.util.AppUtils;

class ShowKeyboardTask implements Runnable {
    final UserTagEditActivity activity;

    ShowKeyboardTask(UserTagEditActivity activity){this.activity = activity;}

    @Override
    public void run() {
        AppUtils.showKeyboard(activity.tagEdit);
    }
}
