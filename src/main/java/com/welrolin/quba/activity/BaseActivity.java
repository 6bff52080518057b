/*
 * Common base for the app's activities. At creation it asks for a light status bar with dark
 * icons. It finds the custom action bar view on first request and keeps it, and it swaps a
 * fragment into a container view in one call.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welrolin.quba.R;
import com.welrolin.quba.view.ActionBar;

import mvp.BaseMvpActivity;
import mvp.BasePresent;

/**
 * 所有的activity基类
 */
public class BaseActivity extends BaseMvpActivity<BasePresent> {
    
    /**
     * Null until getCustomActionBar first runs; then it keeps the view found under R.id.actionBar.
     */
    private ActionBar actionBar;
    
    public ActionBar getCustomActionBar() {
        if (actionBar == null) {
            actionBar = (ActionBar) findViewById(R.id.actionBar);
        }
        return actionBar;
    }

    /**
     * replace fragment
     *
     * @param fragment 要替换上去的fragment对象
     * @param id  替换的fragment的id（view的id）
     */
    public void replaceFragment(Fragment fragment, int id) {
        // The transaction is committed at once with commit(), which throws if the activity state
        // has already been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        transaction.commit();
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏使用深色文字和图标
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
