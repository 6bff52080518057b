/*
 * Picker listener that only logs each change of the highlighted date under tag pvTime; it uses
 * neither the date nor the activity.
 */
package com.welrolin.quba.activity;

import android.util.Log;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;

import java.util.Date;

class TimeSelectLogger implements OnTimeSelectChangeListener {
    final HomepageEditInfoActivity activity;

    TimeSelectLogger(HomepageEditInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        Log.i("pvTime", "onTimeSelectChanged");
    }
}
