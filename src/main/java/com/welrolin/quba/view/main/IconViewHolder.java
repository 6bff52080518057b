/*
 * Holds the icon image and name text of one row, looked up once when the holder is built so
 * binding code can reuse them.
 */
package com.welrolin.quba.view.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolin.quba.R;

public class IconViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;

    TextView name;

    public IconViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.iv_icon);
        name = itemView.findViewById(R.id.tv_name);
    }
}
