package com.welrolin.quba.adapter;

import com.welrolin.quba.task.TaskRefreshEvent;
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
     * ("已打卡", grey text), then posts a TaskRefreshEvent, so the task center reloads.
     */
    @Override
    public kotlin.Unit invoke() {
        owner.circleInfo.setClockShow(false);
        owner.holder.rightButton.setText("已打卡");
        owner.holder.rightButton.setBackgroundResource(R.drawable.bg_task_info_done_btn);
        owner.holder.rightButton.setTextColor(DisplayUtils.getColor(R.color.gray_e6));

        EventBus.getDefault().post(new TaskRefreshEvent());
        return null;
    }
}
