/*
 * Runs one tick of the get-code countdown in ChangePhoneNumActivity, using that activity's
 * countdownSeconds, handler and runnable. Each run re-posts itself one second later until the
 * count reaches zero.
 */
package com.welrolin.quba.activity.login;

class ChangePhoneCountdownTask implements Runnable {
    final ChangePhoneNumActivity activity;

    ChangePhoneCountdownTask(ChangePhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        --activity.countdownSeconds;
        // Starting from 60, the first run shows 59s. The run that reaches 0 re-enables the button,
        // and a count below 0 does nothing.
        if (activity.countdownSeconds >= 1) {
            activity.getCodeButton.setText(activity.countdownSeconds + "s后重新获取");
            activity.handler.postDelayed(activity.countdownRunnable, 1000);
        } else if (activity.countdownSeconds == 0) {
            activity.getCodeButton.setText("重新获取");
            activity.getCodeButton.setEnabled(true);
        }
    }
}
