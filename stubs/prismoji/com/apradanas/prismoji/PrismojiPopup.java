// Stand-in for Prismoji (com.apradanas.prismoji), written for this project.
package com.apradanas.prismoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apradanas.prismoji.emoji.Emoji;
import com.apradanas.prismoji.listeners.OnEmojiBackspaceClickListener;
import com.apradanas.prismoji.listeners.OnEmojiClickedListener;
import com.apradanas.prismoji.listeners.OnSoftKeyboardCloseListener;

/**
 * An emoji panel shown at the bottom of the window: a grid of emoji that type into the bound edit
 * text, and a backspace key. toggle() shows or hides it; while it is shown, the soft keyboard
 * closing is reported to the OnSoftKeyboardCloseListener.
 */
public final class PrismojiPopup {

    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F633, 0x1F914, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x2764, 0x1F494, 0x1F389, 0x1F339, 0x1F382, 0x1F436, 0x1F431, 0x1F31E};

    private final View rootView;
    private final EditText editText;
    private final OnEmojiBackspaceClickListener backspaceListener;
    private final OnEmojiClickedListener emojiClickedListener;
    private final OnSoftKeyboardCloseListener keyboardCloseListener;
    private final PopupWindow popupWindow;
    private boolean keyboardOpen;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int hidden = rootView.getRootView().getHeight() - visible.bottom;
            boolean open = hidden > dp(rootView.getContext(), 100);
            if (keyboardOpen && !open && keyboardCloseListener != null) {
                keyboardCloseListener.onKeyboardClose();
            }
            keyboardOpen = open;
        }
    };

    private PrismojiPopup(Builder b, EditText editText) {
        this.rootView = b.rootView;
        this.editText = editText;
        this.backspaceListener = b.backspaceListener;
        this.emojiClickedListener = b.emojiClickedListener;
        this.keyboardCloseListener = b.keyboardCloseListener;
        Context context = rootView.getContext();
        popupWindow = new PopupWindow(buildPanel(context), ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 250), false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            }
        });
    }

    private static int dp(Context context, float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View buildPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        int cell = dp(context, 40);
        for (int code : EMOJI) {
            final Emoji emoji = new Emoji(code);
            TextView item = new TextView(context);
            item.setText(emoji.getUnicode());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText != null) {
                        insert(editText, emoji.getUnicode());
                    }
                    if (emojiClickedListener != null) {
                        emojiClickedListener.onEmojiClicked(emoji);
                    }
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = cell;
            lp.height = cell;
            grid.addView(item, lp);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView backspace = new TextView(context);
        backspace.setText("\u232B");
        backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        backspace.setGravity(Gravity.CENTER);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText != null) {
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
                }
                if (backspaceListener != null) {
                    backspaceListener.onEmojiBackspaceClicked(v);
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(context, 56), dp(context, 44));
        lp.gravity = Gravity.END;
        panel.addView(backspace, lp);
        return panel;
    }

    static void insert(EditText editText, String text) {
        Editable editable = editText.getText();
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        editable.replace(start, end, text);
    }

    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            keyboardOpen = rootView.getRootView().getHeight() - visible.bottom > dp(rootView.getContext(), 100);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static final class Builder {
        private final View rootView;
        private OnEmojiBackspaceClickListener backspaceListener;
        private OnEmojiClickedListener emojiClickedListener;
        private OnSoftKeyboardCloseListener keyboardCloseListener;
        private EditText editText;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            backspaceListener = listener;
            return this;
        }

        public Builder setOnEmojiClickedListener(OnEmojiClickedListener listener) {
            emojiClickedListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            keyboardCloseListener = listener;
            return this;
        }

        /** The edit text that emoji are typed into. */
        public Builder into(EditText editText) {
            this.editText = editText;
            return this;
        }

        public PrismojiPopup build() {
            return new PrismojiPopup(this, editText);
        }
    }
}
