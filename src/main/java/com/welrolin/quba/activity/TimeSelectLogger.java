package com.welrolin.quba.activity;

import android.util.Log;

import b.b.a.d.f_2;

import java.util.Date;

/**
 * Date picker change listener that only logs; the date itself is ignored.
 */
class TimeSelectLogger implements f_2 {
    final HomepageEditInfoActivity activity;

    TimeSelectLogger(HomepageEditInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(Date date) {
        Log.i("pvTime", "onTimeSelectChanged");
    }
}
