package com.welrolin.quba.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Counts the characters of a reply or comment being written, and lets it be sent only when there
 * is some text or a picture.
 */
class CharCountWatcher implements TextWatcher {
    static final int MAX_LENGTH = 500;

    final PostDetailActivity activity;
    final TextView countView;
    final TextView sendView;

    CharCountWatcher(PostDetailActivity activity, TextView countView, TextView sendView) {
        this.activity = activity;
        this.countView = countView;
        this.sendView = sendView;
        update(activity.commentEditText.getText());
    }

    void update(CharSequence s) {
        countView.setText(s.length() + "/" + MAX_LENGTH);
        boolean hasMedia = activity.selectedMediaList != null && activity.selectedMediaList.size() > 0;
        sendView.setEnabled(s.toString().trim().length() > 0 || hasMedia);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        update(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
