/*
 * Makes a tap anywhere on a circle row flip that row's checkbox. The checkbox's own change
 * listener, CircleCheckListener, then updates the adapter's selection and refreshes the list.
 */
package com.welrolin.quba.adapter;

import android.view.View;

/**
 * 选定圈子
 */
class CheckToggleListener implements View.OnClickListener {
    final CircleChooseAdapter adapter;
    final CircleChooseAdapter.CircleViewHolder holder;

    CheckToggleListener(CircleChooseAdapter circlechooseadapter, CircleChooseAdapter.CircleViewHolder circleviewholder) {
        this.adapter = circlechooseadapter;
        this.holder = circleviewholder;
    }

    public void onClick(View view) {
        if (holder.checkBox.isChecked())
        {
            holder.checkBox.setChecked(false);
        } else
        {
            holder.checkBox.setChecked(true);
        }
    }
}
