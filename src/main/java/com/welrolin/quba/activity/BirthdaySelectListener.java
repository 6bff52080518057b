/*
 * Birthday picker callback: it formats the chosen date with the activity's formatDate, then writes
 * that same string to the birthday label and to the userInfo being edited.
 */
package com.welrolin.quba.activity;

import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

class BirthdaySelectListener implements OnTimeSelectListener {
    final HomepageEditInfoActivity activity;

    BirthdaySelectListener(HomepageEditInfoActivity activity){
        this.activity = activity;
    }

    public void onTimeSelect(Date date, View view){//选中事件回调
        String dateText = activity.formatDate(date);
        activity.birthdayText.setText(dateText);
        activity.userInfo.setBirthday(dateText);
        Log.i("pvTime", "onTimeSelect");
    }

}
