package com.welrolin.quba.activity;

import app.district.StubEvent;
import app.util.DisplayUtils;

import com.welrolin.quba.R;

import g.l.a.a_2;
import g.ua;

import org.greenrobot.eventbus.e_2;

class CheckInDoneTask implements a_2<ua> {
    final CircleDetailClickListener host;

    CheckInDoneTask(CircleDetailClickListener host) {
        this.host = host;
    }

    /**
     * Restyles the right button as checked in (text, done background, grey text), then posts a
     * StubEvent on the default event bus.
     */
    @Override
    public ua n() {
        host.circleDetailActivity.rightBtn.setText("已打卡");
        host.circleDetailActivity.rightBtn.setBackgroundResource(R.drawable.bg_task_info_done_btn);
        host.circleDetailActivity.rightBtn.setTextColor(DisplayUtils.getColor2(R.color.gray_e6));
        e_2.c().c(new StubEvent());
        return null;
    }
}
