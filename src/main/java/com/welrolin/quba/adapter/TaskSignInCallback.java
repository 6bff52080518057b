package com.welrolin.quba.adapter;

import app.main.common.task.event.TaskClockInEvent;
import app.util.DisplayUtils;

import com.welrolin.quba.R;

import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

class TaskSignInCallback implements Function0<kotlin.Unit> {
final SignInClickListener owner;

    TaskSignInCallback(SignInClickListener owner) {
        this.owner = owner;
    }

    /**
     * Callback given to finishTask. It hides the circle's clock-in, shows the button as done
     * ("已打卡", grey text), then passes a new TaskClockInEvent to e_2.c().
     */
    @Override
    public kotlin.Unit invoke() {
        owner.circleInfo.setClockShow(false);
        owner.holder.rightButton.setText("已打卡");
        owner.holder.rightButton.setBackgroundResource(R.drawable.bg_task_info_done_btn);
        owner.holder.rightButton.setTextColor(DisplayUtils.getColor(R.color.gray_e6));

        EventBus.getDefault().post(new TaskClockInEvent());
        return null;
    }
}
