package com.welrolin.quba.activity;

import app.util.AppUtils;

/**
 * Opens the keyboard on the brief field once it is on screen.
 */
class ShowBriefKeyboardTask implements Runnable {
    final EditBriefInfoActivity activity;

    ShowBriefKeyboardTask(EditBriefInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.showKeyboard(activity.editBrief);
    }
}
