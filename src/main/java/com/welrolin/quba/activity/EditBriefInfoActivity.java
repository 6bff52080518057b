/*
 * Screen for editing a short intro text. The EditText is filled from the intent's brief extra,
 * ShowBriefKeyboardTask runs 200 ms later, and the action bar's action text is wired to
 * BriefInfoConfirmListener. onCreate sets the layout before initActionBar and initViews, which
 * both look up views in it.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.EditText;

import app.util.AppUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.view.ActionBar;

public class EditBriefInfoActivity extends BaseActivity {

    EditText editBrief;
    ActionBar titleBar;

    void initActionBar() {
        titleBar = (ActionBar) findViewById(R.id.actionBar);
        titleBar.actionText.setOnClickListener(new BriefInfoConfirmListener(this));
    }

    void initViews() {
        editBrief = (EditText) findViewById(R.id.edit_brief);
        AppUtils.bindEnterToHideKeyboard(editBrief);
        new Handler().postDelayed(new ShowBriefKeyboardTask(this), 200);
        String brief = getIntent().getStringExtra(BRIEF_KEY);
        // Without a brief extra the string is null and the field starts empty.
        editBrief.setText(brief);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_autograph);
        initActionBar();
        initViews();
    }

    public static final String BRIEF_KEY = "brief";
}
