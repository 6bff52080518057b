package com.welrolin.quba.view.dialog;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.welrolin.quba.R;

/**
 * Bottom menu of up to two options and a cancel row. Tapping an option closes the menu, then runs
 * the option's listener.
 */
public class OptionDialog extends ActionPanelDialog {

    private final TextView firstOption;
    private final TextView secondOption;

    public OptionDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_option);
        firstOption = findViewById(R.id.tv_first_option);
        secondOption = findViewById(R.id.tv_second_option);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void addFirstOption(@StringRes int textResId, View.OnClickListener listener) {
        bindOption(firstOption, textResId, listener);
    }

    public void addSecondOption(@StringRes int textResId, View.OnClickListener listener) {
        bindOption(secondOption, textResId, listener);
    }

    private void bindOption(TextView option, int textResId, View.OnClickListener listener) {
        option.setText(textResId);
        option.setVisibility(View.VISIBLE);
        option.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }
}
