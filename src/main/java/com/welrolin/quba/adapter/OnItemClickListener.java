/*
 * Callback for a click on a list row, given the clicked view and its adapter position.
 */
package com.welrolin.quba.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
