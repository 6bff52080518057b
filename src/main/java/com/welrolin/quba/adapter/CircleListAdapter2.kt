/*
 * Feeds a RecyclerView with circle rows: setCircles swaps in a new list and refreshes, and each
 * row is a CircleViewHolder inflated from the local circle item layout and bound to the circle at
 * its position.
 */
package com.welrolin.quba.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.view.main.CircleViewHolder

class CircleListAdapter2: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var circles: ArrayList<CircleInfo> = ArrayList()

    /**
     * A null list is ignored and the current rows stay; otherwise the list reference itself is
     * kept.
     */
    fun setCircles(circles: ArrayList<CircleInfo>?) {
        if(circles != null) {
            this.circles = circles
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CircleViewHolder(View.inflate(parent.context, R.layout.local_circle_item, null))
    }

    override fun getItemCount(): Int {
        return circles.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is CircleViewHolder -> {
                holder.bind(circles[position])
            }
        }
    }
}
