package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import com.welrolin.quba.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layoutId in onCreate and sends clicks on each of viewIds to the callback.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private int layoutId = 0;
    private DialogClickCallback callback;
    private Context context;
    private int[] viewIds = new int[0];
    private int animStyle = 0;
    /**
     * gravity 0 means centered; animStyle 0 means bottom_animation.
     */
    private int gravity = 0;
    private boolean dismissOnClick = true;
    private boolean cancelOnOutsideTouch = true;
    private List<View> clickableViews = new ArrayList<>();

    public CustomDialog(Context context, int layoutId) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds, int animStyle) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.animStyle = animStyle;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds, boolean dismissOnClick) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.dismissOnClick = dismissOnClick;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds, boolean dismissOnClick,
                        boolean cancelOnOutsideTouch) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.dismissOnClick = dismissOnClick;
        this.cancelOnOutsideTouch = cancelOnOutsideTouch;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds,
                        boolean dismissOnClick, int gravity) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.dismissOnClick = dismissOnClick;
        this.gravity = gravity;
    }

    public CustomDialog(Context context, int layoutId, int[] viewIds,
                        int animStyle, boolean dismissOnClick,
                        boolean cancelOnOutsideTouch, int gravity) {
        super(context, R.style.Custom_Dialog_Style);
        this.context = context;
        this.layoutId = layoutId;
        this.viewIds = viewIds;
        this.animStyle = animStyle;
        this.dismissOnClick = dismissOnClick;
        this.cancelOnOutsideTouch = cancelOnOutsideTouch;
        this.gravity = gravity;
    }

    public void setCallback(DialogClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Dismisses first when dismissOnClick is set, then calls the callback, which must be set
     * before any click.
     */
    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            dismiss();
        }

        callback.onDialogClick(CustomDialog.this, v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();

        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }

        // Window animations are set before the content is attached.
        if (animStyle == 0) {
            window.setWindowAnimations(R.style.bottom_animation);
        } else {
            window.setWindowAnimations(animStyle);
        }

        // Content must be set before the viewIds lookup below, or findViewById finds nothing.
        setContentView(layoutId);
        // context must be an Activity; the cast is used to read the display width.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is four fifths of the display: 1080 px gives 864 px.
        params.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(cancelOnOutsideTouch);

        // Every id in viewIds must exist in this layout. An empty array wires no clicks.
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            view.setOnClickListener(this);
            clickableViews.add(view);
        }
    }

    /**
     * Empty override: the dialog adds no keyboard shortcuts.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data,
                                           @Nullable Menu menu, int deviceId) {

    }

    /**
     * Returns the live list, not a copy. It is empty until onCreate has run.
     */
    public List<View> getClickableViews() {
        return clickableViews;
    }

    public interface DialogClickCallback {
        void onDialogClick(CustomDialog dialog, View clicked);
    }
}
