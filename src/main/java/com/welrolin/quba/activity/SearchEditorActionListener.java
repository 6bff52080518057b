/*
 * Runs the place search and hides the keyboard when the keyboard's search action is pressed. It
 * returns true to mark that action handled, and false for any other action so the default handling
 * continues.
 */
package com.welrolin.quba.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.util.AppUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final LocationPickerActivity activity;

    SearchEditorActionListener(LocationPickerActivity activity){this.activity = activity;}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.startPoiSearch();
            AppUtils.hideKeyboard(activity.searchInput);
            return true;
        } else {
            return false;
        }
    }
}
