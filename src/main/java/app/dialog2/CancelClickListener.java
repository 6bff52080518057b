package app.dialog2;

import android.view.View;

/**
 * Dismisses the sheet's dialog. createDialog() must have run first.
 */
class CancelClickListener implements View.OnClickListener {

    final ActionSheetBuilder builder;

    CancelClickListener(ActionSheetBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
    }

}
