/*
 * Returns the typed tag to the caller. An empty entry shows a long toast and keeps the screen
 * open. Otherwise the untrimmed text goes back under key tag with RESULT_OK and the screen closes,
 * so a tag of spaces alone is accepted.
 */
package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class TagConfirmListener implements View.OnClickListener {
    final UserTagEditActivity activity;

    TagConfirmListener(UserTagEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = activity.tagEdit.getText().toString();
        if(TextUtils.isEmpty(tag)){
            Toast.makeText(activity, "请输入标签", Toast.LENGTH_LONG).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("tag", tag);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
