/*
 * RecyclerView adapter whose rows inflate local_recom_circle_item into an IconViewHolder; binding
 * sets no data, and the item count is fixed at zero, so the list asks for no rows and neither
 * create nor bind is called.
 */
package com.welrolin.quba.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welrolin.quba.R;
import com.welrolin.quba.view.main.IconViewHolder;

public class LocalRecomCircleAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.local_recom_circle_item, null);
        return new IconViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
