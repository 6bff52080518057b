/*
 * Runs one tick of the get-code countdown in LoginRegisterStepActivity, sharing its
 * countDownSeconds, handler and runnable. Each run re-posts itself one second later until the
 * count hits zero.
 */
package com.welrolin.quba.activity.login;

class LoginCountdownTask implements Runnable {
    final LoginRegisterStepActivity activity;

    LoginCountdownTask(LoginRegisterStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countDownSeconds;
        // From 60 the first run shows 59s; the run that reaches 0 restores the tappable label.
        if (activity.countDownSeconds >= 1) {
            activity.countDownText.setText(activity.countDownSeconds + "s后重新获取");
            activity.handler.postDelayed(activity.countDownRunnable, 1000);
        } else if (activity.countDownSeconds == 0) {
            activity.countDownText.setText("重新获取");
            activity.countDownText.setEnabled(true);
        }
    }
}
