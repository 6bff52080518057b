package app.dialog2;

import android.view.View;

class SheetItemClickListener implements View.OnClickListener {

    final ActionSheetBuilder builder;
    final ActionSheetBuilder.SheetItemListener listener;
    final int index;

    SheetItemClickListener(ActionSheetBuilder builder, ActionSheetBuilder.SheetItemListener listener, int index) {
        this.builder = builder;
        this.listener = listener;
        this.index = index;
    }

    /**
     * The listener runs before dismiss and receives the item's position in the order it was added.
     */
    @Override
    public void onClick(View v) {
        listener.onItemClick(index);
        builder.dialog.dismiss();
    }
}
