package com.welrolin.quba.view.dialog;

import android.content.Context;

/**
 * Bottom input panel (comment / reply box). Its DismissListener hears every dismissal, whether by
 * code, back key or a tap outside.
 */
public class EditableBottomDialog extends ActionPanelDialog {

    public interface DismissListener {
        void dismiss();
    }

    private DismissListener dismissListener;

    public EditableBottomDialog(Context context) {
        super(context);
        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        });
    }

    public DismissListener getDismissListener() {
        return dismissListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Keeps the panel above the soft keyboard, whose height in pixels is given. */
    public void setPanelHeight(int keyboardHeight) {
        setKeyboardHeight(keyboardHeight);
    }
}
