/*
 * Backs a location picker list of places, with a check mark on the selected row. The list starts
 * with a default entry whose title is the localized "not display location" string. addPois appends
 * results after that entry, resetToDefault drops back to it alone, and setPois replaces the whole
 * list. Each row shows the title, or the address when the title is empty, plus a snippet line that
 * is hidden when the snippet is empty. The check mark appears on the row whose position equals
 * selectedIndex.
 */
package com.welrolin.quba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationPickerAdapter extends BaseAdapter {

    private static final String TAG = "QB-LocationPickerAdapter";

    /**
     * Plain value type for one place; it is Serializable so it can be put into an Intent or Bundle
     * as an extra.
     */
    public static class PoiItem2 implements Serializable {
        public String title;
        public String snippet;
        public String address;
        public double latitude;
        public double longitude;

        public PoiItem2(String title, String snippet, String address, double latitude, double longitude) {
            this.title = title;
            this.snippet = snippet;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private Context context;
    private List<PoiItem2> pois;
    /**
     * Position in pois of the checked row; index 0 is the default entry while it stays first. A
     * value outside the list shows no check mark.
     */
    private int selectedIndex;
    private PoiItem2 defaultPoi;

    public LocationPickerAdapter(Context context, int selectedIndex) {
        this.context = context;
        this.selectedIndex = selectedIndex;
        pois = new ArrayList<>();
        // Empty snippet and address and zero coordinates, so this entry's row shows only its title
        // with the second line hidden.
        defaultPoi = new PoiItem2(context.getResources().getString(R.string.not_display_location), "", "", 0, 0);
        pois.add(defaultPoi);
    }

    public void addPois(List<PoiItem2> list) {
        pois.addAll(list);
        notifyDataSetChanged();
    }

    public void setPois(List<PoiItem2> list) {
        // Keeps the caller's list itself, so it lacks the default entry unless the caller added
        // it, and later addPois or resetToDefault calls change that caller-owned list.
        pois = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_location_picker_item, null);
            holder = new PoiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        PoiItem2 poi = pois.get(position);
        if (TextUtils.isEmpty(poi.title)) {
            holder.titleView.setText(poi.address);
        } else {
            holder.titleView.setText(poi.title);
        }

        if (TextUtils.isEmpty(poi.snippet)) {
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.addressView.setText(poi.snippet);
            holder.addressView.setVisibility(View.VISIBLE);
        }

        if (position == selectedIndex) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void resetToDefault() {
        pois.clear();
        pois.add(defaultPoi);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    private static class PoiViewHolder {
        TextView titleView;
        TextView addressView;
        ImageView checkView;

        public PoiViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.tv_poi);
            addressView = (TextView) root.findViewById(R.id.tv_location);
            checkView = (ImageView) root.findViewById(R.id.iv_pick);
        }
    }
}
