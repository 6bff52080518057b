package app.dialog2;

import android.app.Dialog;
import com.welrolin.quba.R;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Usage order: createDialog() first, since the setters touch its views, then add items, then
 * show().
 */
public class ActionSheetBuilder {

    private Context context;
    Dialog dialog;
    private TextView titleView;
    private TextView cancelView;
    private LinearLayout itemContainer;
    private ScrollView scrollView;
    private View titleLine;
    private View divider;
    private Display display;
    private List<SheetItem> items;

    private boolean hasTitle = false;
    private boolean limitHeight = true;

    /**
     * display stays null without a window manager. createDialog() and the height cap both need it.
     */
    public ActionSheetBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    /**
     * Builds views from items on each show(). A second show() replaces the views built before.
     */
    private void populateItems() {
        itemContainer.removeAllViews();

        if (items != null && items.size() > 0) {

            int count = items.size();

            // Seven or more items cap the scroll area at half the display height, unless
            // setLimitHeight(false).
            if (count >= 7 && limitHeight) {
                LayoutParams params = (LayoutParams) scrollView.getLayoutParams();
                params.height = display.getHeight() / 2;
                scrollView.setLayoutParams(params);
            }

            for (int i = 0; i <= count - 1; i++) {

                final SheetItem item = items.get(i);
                String text = item.text;
                int color = item.color;
                final SheetItemListener listener = item.listener;

                TextView textView = new TextView(context);
                textView.setTextColor(color);
                textView.setText(text);

                // textSize 0 means "not given" and falls back to 18sp.
                if (item.textSize == 0) {
                    textView.setTextSize(18);
                } else {
                    textView.setTextSize(item.textSize);
                }

                textView.setGravity(Gravity.CENTER);

                if (count == 1) {
                    if (hasTitle) {
                        textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    } else {
                        textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                    }
                } else {
                    if (hasTitle) {
                        // if has title
                        if (i >= 0 && i < count - 1) {
                            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                        } else {
                            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                        }
                    } else {
                        if (i == 0) {
                            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                        } else if (i < count - 1) {
                            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                        } else {
                            textView.setBackgroundResource(R.drawable.bottom_menu_btn_selector);
                        }
                    }
                }

                // 45dp in pixels, rounded. At density 2.0: 45*2+0.5 = 90.5, cast to 90.
                int height = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
                textView.setOnClickListener(new SheetItemClickListener(this, listener, i));

                itemContainer.addView(textView);

                // set divider line
                if (i >= 0 && i < count - 1) {
                    // A 1px divider goes between items, none after the last.
                    divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#c6c6c6"));
                    divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    itemContainer.addView(divider);
                }

            }
        }
    }

    public ActionSheetBuilder hideCancelButton() {
        cancelView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Items added after this call only appear on a later show().
     */
    public void show() {
        populateItems();
        dialog.show();
    }

    public ActionSheetBuilder createDialog() {

        // Inflated with a null parent, so the root's XML layout params are ignored. The minimum
        // width makes the sheet span the display.
        final View view = LayoutInflater.from(context).inflate(R.layout.popup_window_bottom_layout, null);
        view.setMinimumWidth(display.getWidth());

        // set scrollview
        scrollView = view.findViewById(R.id.scroll_view_layout_content);
        // set linearlayout
        itemContainer = view.findViewById(R.id.layout_popup_window_content);
        // set title view
        titleView = view.findViewById(R.id.tv_popup_window_title);
        titleLine = view.findViewById(R.id.view_line);
        // set cancel view
        cancelView = view.findViewById(R.id.tv_popup_window_cancel);
        cancelView.setOnClickListener(new CancelClickListener(this));

        // set dialog
        dialog = new Dialog(context, R.style.ActionGeneralDialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // With x and y at 0, the sheet is anchored to the bottom-start corner.
            dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.x = 0;
            params.y = 0;
            dialogWindow.setAttributes(params);
        }

        return this;
    }

    public ActionSheetBuilder setTitleStyled(String title, int color, float textSize) {
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(color);
        titleView.setTextSize(textSize);
        return this;
    }

    public ActionSheetBuilder setLimitHeight(boolean limit) {
        this.limitHeight = limit;
        return this;
    }

    /**
     * setCanceledOnTouchOutside and setCancelable need the dialog, so call them after
     * createDialog().
     */
    public ActionSheetBuilder setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetBuilder setTitle(String title) {
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheetBuilder setCancelButton(String title, int color, float textSize) {
        cancelView.setText(title);
        cancelView.setTextColor(color);
        cancelView.setTextSize(textSize);
        return this;
    }

    public ActionSheetBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The item list is created on the first add. Order of adds is the display order and the click
     * index.
     */
    public ActionSheetBuilder addItem(String title, int color, SheetItemListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new SheetItem(title, color, listener));
        return this;
    }

    public ActionSheetBuilder addItem(String title, int color, int textSize, SheetItemListener listener) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(new SheetItem(title, color, textSize, listener));
        return this;
    }

    public interface SheetItemListener {
        void onItemClick(int which);
    }

    public class SheetItem {
        String text;
        int color;
        int textSize = 0;
        SheetItemListener listener;

        public SheetItem(String text, int color, SheetItemListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }

        public SheetItem(String text, int color, int textSize, SheetItemListener listener) {
            this.text = text;
            this.color = color;
            this.textSize = textSize;
            this.listener = listener;
        }
    }
}
