/*
 * Keeps CircleChooseAdapter's single selection in step with one row's checkbox. Checking clears
 * selectedMap first, so at most one position is stored, and records it in selectedPosition.
 * Unchecking removes it and resets selectedPosition to -1 once the map is empty. The list is
 * redrawn unless the change came from binding.
 */
package com.welrolin.quba.adapter;

import android.widget.CompoundButton;

/**
 * 选定圈子
 */
class CircleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CircleChooseAdapter adapter;
    final int position;

    CircleCheckListener(CircleChooseAdapter circlechooseadapter, int i) {
        this.adapter = circlechooseadapter;
        this.position = i;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            adapter.selectedMap.clear();
            adapter.selectedMap.put(position, true);
            adapter.selectedPosition = position;
        } else {
            adapter.selectedMap.remove(position);
            if (adapter.selectedMap.size() == 0)
            {
                adapter.selectedPosition = -1;
            }
        }
        if (!adapter.suppressListener)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
