/*
 * Small UI helpers: showing or hiding the soft keyboard for a view, short toasts, copying plain
 * text to the clipboard with a confirmation toast, and making an EditText's Done action hide the
 * keyboard through EnterKeyListener.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welrolin.quba.R;

public class AppUtils {

    public static void hideKeyboard(final View view) {
        // The input method service is looked up from the view's own context, and a null manager is
        // skipped silently.
        InputMethodManager inputMgr = (InputMethodManager) view.getContext()
                                                               .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMgr != null) {
            // Hiding is keyed by the view's window token rather than by the view itself; flag 0
            // asks for no special hide conditions.
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final View view) {
        InputMethodManager inputMgr = (InputMethodManager) view.getContext()
                                                               .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMgr != null) {
            inputMgr.showSoftInput(view, 0);
        }
    }

    public static void showCenterToast(Context context, int msgRedId) {
        Toast toast = Toast.makeText(context, msgRedId, Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero offsets puts the toast in the middle of the screen instead of
        // its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void bindEnterToHideKeyboard(EditText editText) {
        // This replaces any editor-action listener already set on the field.
        editText.setOnEditorActionListener(new EnterKeyListener(editText));
    }

    public static void copyToClipboard(Context context, String copyText) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("Label", copyText);
            clipboard.setPrimaryClip(clip);
            // The confirmation toast appears only after the clip is set; if no clipboard service
            // is returned, nothing is copied and no toast is shown.
            AppUtils.showToastRes(context, R.string.copied);
        }
    }

}
