package com.welrolin.quba.activity;

import android.util.Log;
import android.view.View;

import b.b.a.d.g_2;

import java.util.Date;

/**
 * On confirm, writes the same formatted date to the birthday label and userInfo, so both always
 * match.
 */
class BirthdaySelectListener implements g_2 {
    final HomepageEditInfoActivity activity;

    BirthdaySelectListener(HomepageEditInfoActivity activity){
        this.activity = activity;
    }

    public void a(Date date, View view){//选中事件回调
        String dateText = activity.formatDate(date);
        activity.birthdayText.setText(dateText);
        activity.userInfo.setBirthday(dateText);
        Log.i("pvTime", "onTimeSelect");
    }

}
