package com.welrolin.quba.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The circle search of ChooseCircleActivity: the clear button shows while there is text, and
 * each change searches the circles for the new keyword.
 */
class SearchTextWatcher implements TextWatcher {
    final ChooseCircleActivity activity;

    SearchTextWatcher(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchCircles(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
