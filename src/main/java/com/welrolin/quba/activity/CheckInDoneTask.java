/*
 * Kotlin no-argument callback that marks the circle detail screen's right button as checked in. It
 * sets the done text, the done background and gray text color, then posts a StubEvent on the
 * default EventBus.
 */
package com.welrolin.quba.activity;

import app.district.StubEvent;
import app.util.DisplayUtils;

import com.welrolin.quba.R;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

class CheckInDoneTask implements Function0<Unit> {
    final CircleDetailClickListener host;

    CheckInDoneTask(CircleDetailClickListener host) {
        this.host = host;
    }

    @Override
    public Unit invoke() {
        host.circleDetailActivity.rightBtn.setText("已打卡");
        host.circleDetailActivity.rightBtn.setBackgroundResource(R.drawable.bg_task_info_done_btn);
        host.circleDetailActivity.rightBtn.setTextColor(DisplayUtils.getColor2(R.color.gray_e6));
        EventBus.getDefault().post(new StubEvent());
        return null;
    }
}
