/*
 * One tick of the resend countdown. It decrements countDown and, while the value is 1 or more,
 * shows the seconds left and reposts countDownRunnable after 1000 ms; at 0 it restores the resend
 * text and enables it.
 */
package com.welrolin.quba.activity;

class CountdownTask implements Runnable {

    final VerifyOldPhoneNumActivity activity;

    CountdownTask(VerifyOldPhoneNumActivity activity){this.activity = activity;}

    @Override
    public void run() {
        activity.countDown--;
        if(activity.countDown >= 1) {
            activity.countDownText.setText(activity.countDown + "s后重新获取");
            activity.handler.postDelayed(activity.countDownRunnable, 1000);
        } else if(activity.countDown == 0) {
            activity.countDownText.setText("重新获取");
            activity.countDownText.setEnabled(true);
        }
    }
}
