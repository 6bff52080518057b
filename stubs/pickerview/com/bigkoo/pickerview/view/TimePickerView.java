// Stand-in for Android-PickerView's time picker (com.bigkoo.pickerview), written for this project.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A bottom dialog with one wheel (NumberPicker) per shown field, a cancel and a confirm button.
 * Confirm passes the picked time to OnTimeSelectListener; each wheel change goes to
 * OnTimeSelectChangeListener.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        if (builder.date != null) {
            current.setTimeInMillis(builder.date.getTimeInMillis());
        }
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildContent());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(options.cancelText);
        TextView title = new TextView(options.context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.title);
        TextView submit = button(options.submitText);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheelRow = new LinearLayout(options.context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!options.type[i]) {
                continue;
            }
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int index = i;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel);
            TextView label = new TextView(options.context);
            label.setText(LABELS[i]);
            wheelRow.addView(label);
        }
        root.addView(wheelRow);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(current.getTime(), v);
                }
                dismiss();
            }
        });
        updateWheels();
        return root;
    }

    private TextView button(String text) {
        TextView b = new TextView(options.context);
        int pad = (int) (14 * options.context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        b.setTextColor(Color.parseColor("#057dff"));
        b.setText(text);
        return b;
    }

    private void onWheelChanged(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.DAY_OF_MONTH) {
            current.set(field, value);
        } else {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, field == Calendar.MONTH ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampToRange();
        updateWheels();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    private void clampToRange() {
        if (options.startDate != null && current.before(options.startDate)) {
            current.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && current.after(options.endDate)) {
            current.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void updateWheels() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int minYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int maxYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : thisYear + 100;
        int[][] ranges = {
                {minYear, maxYear},
                {1, 12},
                {1, current.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            int value = current.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setValue(value);
        }
    }

    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
            updateWheels();
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
