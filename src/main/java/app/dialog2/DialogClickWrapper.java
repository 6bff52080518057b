package app.dialog2;

import android.view.View;

/**
 * Runs the wrapped listener first, then dismisses the holder's dialog.
 */
class DialogClickWrapper implements View.OnClickListener {
    final ActionSheetBuilder dialog;
    final View.OnClickListener listener;

    DialogClickWrapper(ActionSheetBuilder dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        dialog.dialog.dismiss();
    }
}
