package app.dialog2;

import android.view.View;

/**
 * Calls the wrapped listener, then dismisses the holder's dialog after it returns.
 */
class DialogClickWrapperExtra implements View.OnClickListener {
    final ActionSheetBuilder dialog;
    final View.OnClickListener listener;

    DialogClickWrapperExtra(ActionSheetBuilder dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        dialog.dialog.dismiss();
    }
}
