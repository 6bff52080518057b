/*
 * Keeps the reason counter in step with the input: on each change it reads the whole reasonInput
 * text and shows its length over 100; for example, 12 characters show 12/100. The counter does not
 * itself enforce the limit.
 */
package com.welrolin.quba.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InformTextWatcher implements TextWatcher {

    final InformActivity activity;

    InformTextWatcher(InformActivity activity){this.activity = activity;}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String stats = activity.reasonInput.getText().toString();
        int length = stats.length();
        activity.countView.setText(length +"/100");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
