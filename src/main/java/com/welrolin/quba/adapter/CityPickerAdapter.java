/*
 * Feeds a list widget one text row per city name, using a list fixed at construction and reusing
 * recycled rows.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolin.quba.R;

import java.util.List;

public class CityPickerAdapter extends BaseAdapter {
    private List<String> items;
    private LayoutInflater inflater;

    public CityPickerAdapter(Context context,
                             List<String> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int position) {
        // Positions at or past the end, or a null list, give null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The layout's root view must itself be a TextView, because the row is cast to
            // TextView below.
            convertView = (View) inflater.inflate(R.layout.view_city_picker_item, null);
        }
        TextView item = (TextView) convertView;
        item.setText(items.get(position));

        return convertView;
    }
}
