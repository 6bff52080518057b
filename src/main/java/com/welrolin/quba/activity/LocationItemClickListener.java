/*
 * Returns the tapped place to the caller: it marks the row selected, puts its PoiItem2 in the
 * result Intent under post_location, sets RESULT_OK and finishes.
 */
package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welrolin.quba.adapter.LocationPickerAdapter;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationPickerActivity activity;

    LocationItemClickListener(LocationPickerActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's count, such as a tap on a footer row, map to no place
        // and are ignored.
        if(position >= activity.adapter.getCount()) {
            return;
        }

        activity.adapter.setSelectedIndex(position);
        Intent data = new Intent();
        data.putExtra("post_location", (LocationPickerAdapter.PoiItem2) activity.adapter.getItem(position));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
