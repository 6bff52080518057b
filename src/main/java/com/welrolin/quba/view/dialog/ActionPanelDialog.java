package com.welrolin.quba.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welrolin.quba.R;

/**
 * Panel dialog that slides up from the bottom edge at full width. The caller sets its content
 * view; setKeyboardHeight lifts the panel above a soft keyboard.
 */
public class ActionPanelDialog extends Dialog {

    public ActionPanelDialog(Context context) {
        super(context, R.style.Custom_Dialog_Style);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottom_animation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Moves the panel up by the keyboard's height in pixels; 0 puts it back on the bottom edge.
     */
    public void setKeyboardHeight(int height) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        int y = Math.max(height, 0);
        if (params.y != y) {
            params.y = y;
            window.setAttributes(params);
        }
    }
}
