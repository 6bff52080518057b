// Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Called when the picked time is confirmed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
