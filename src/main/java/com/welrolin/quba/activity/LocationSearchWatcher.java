/*
 * Restarts the place search whenever the search text changes. It shows the clear button only when
 * there is text, resets paging to page 1 with more results expected, shows the footer and calls
 * startPoiSearch. Emptying the box still starts a search. Only afterTextChanged acts; the other
 * two hooks are empty.
 */
package com.welrolin.quba.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class LocationSearchWatcher implements TextWatcher {
    final LocationPickerActivity activity;

    LocationSearchWatcher(LocationPickerActivity activity){this.activity = activity;}

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("QB-LocationActivity", "afterTextChanged");
        if(TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
        }
        activity.pageNum = 1;
        activity.hasMore = true;
        activity.footerView.setVisibility(View.VISIBLE);
        activity.startPoiSearch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
