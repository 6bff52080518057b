package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down menu built from a content view. It takes focus, so a tap outside or the back key
 * closes it; the dismiss listener hears every close.
 */
public class MenuPopup {

    private final PopupWindow window;

    private MenuPopup(Builder builder) {
        window = new PopupWindow(builder.view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(builder.dismissListener);
    }

    public MenuPopup showAsDropDown(View anchor) {
        window.showAsDropDown(anchor);
        return this;
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public static class Builder {
        private View view;
        private PopupWindow.OnDismissListener dismissListener;

        public Builder(Context context) {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public MenuPopup create() {
            return new MenuPopup(this);
        }
    }
}
