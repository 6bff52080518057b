// Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Called each time the wheels change. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
