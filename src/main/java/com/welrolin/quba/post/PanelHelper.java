package com.welrolin.quba.post;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.WeakHashMap;

/**
 * Watches one activity's window to tell whether the soft keyboard is open and how tall it is, so
 * the input panel can take the keyboard's place at the same height.
 */
public class PanelHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final WeakHashMap<Activity, PanelHelper> HELPERS = new WeakHashMap<>();

    private final View root;
    private final int minKeyboardHeight;
    private int keyboardHeight;
    private boolean keyboardShown;

    private PanelHelper(final Activity activity) {
        root = activity.getWindow().getDecorView();
        minKeyboardHeight = dp(activity, 100);
        // Until the keyboard has been seen once, the panel takes a usual keyboard height.
        keyboardHeight = dp(activity, 260);
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(PanelHelper.this);
                    HELPERS.remove(a);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public static PanelHelper get(Activity activity) {
        PanelHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new PanelHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getRootView().getHeight() - visible.bottom;
        keyboardShown = covered > minKeyboardHeight;
        if (keyboardShown) {
            keyboardHeight = covered;
        }
    }

    public int getPanelHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
