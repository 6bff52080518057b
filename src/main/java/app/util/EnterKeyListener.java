/*
 * Editor-action listener that hides the keyboard for its EditText when the IME Done action fires.
 */
package app.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class EnterKeyListener implements TextView.OnEditorActionListener {

    final EditText editText;

    EnterKeyListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            AppUtils.hideKeyboard(editText);
            // Returning true consumes Done; every other action returns false so its default
            // handling goes on.
            return true;
        }

        return false;
    }

}
