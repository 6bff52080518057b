package com.welrolin.quba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.welrolin.quba.R;

/**
 * Adds one tag to the profile: the typed text goes back as the "tag" result (TagConfirmListener);
 * cancel closes the screen (FinishClickListener2). The keyboard opens once the field is shown.
 */
public class UserTagEditActivity extends BaseActivity {

    EditText tagEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_tag_edit);
        tagEdit = findViewById(R.id.edit_tag);
        findViewById(R.id.tv_confirm).setOnClickListener(new TagConfirmListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new FinishClickListener2(this));
        new Handler().postDelayed(new ShowKeyboardTask(this), 200);
    }
}
