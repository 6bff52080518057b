/*
 * Dialog action run when the user agrees to the privacy terms; it writes true under
 * PRIVATE_PREFS_KEY in preferences.
 */
package com.welrolin.quba.activity;

import app.dialog.DialogAction;
import app.util.PreferenceUtil;

class PrivacyAgreeListener implements DialogAction {
    final MainActivity activity;

    PrivacyAgreeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {

        //写入sp, 同意了隐私协议
        PreferenceUtil.putBoolean2(PreferenceUtil.PRIVATE_PREFS_KEY, true);
    }
}
