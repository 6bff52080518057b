/*
 * Dialog action that, when triggered, shows a fixed toast message.
 */
package com.welrolin.quba.activity;

import app.dialog.DialogAction;
import app.util.ToastUtil;

class MainActivityCallback implements DialogAction {
    final MainActivity activity;

    MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ToastUtil.showToast("我们竭诚希望为您提供安全的服务");
    }
}
