package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.adapter.OnItemClickListener

class FeedClickListener(
    val holder: FeedViewHolder,
    val adapter: OnItemClickListener,
    val action: (int: Int) -> Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The adapterPosition value goes through action first, so the adapter sees the mapped
        // number.
        adapter.onItemClick(
            v,
            action(holder.adapterPosition)
        );
    }

}
