package com.welrolin.quba.base;

import android.app.Activity;
import android.app.Application;

import app.thread.ThreadDispatcher;

import com.welrolin.quba.greenDao.DaoSessionHolder;

/**
 * The application: its instance is the context that the code uses where it has no Activity.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Set by MainActivity when it is created.
     */
    public static Activity mainActivity;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ThreadDispatcher.init();
        DaoSessionHolder.INSTANCE.initSession(this);
    }
}
