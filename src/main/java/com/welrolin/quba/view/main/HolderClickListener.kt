package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.adapter.OnItemClickListener

class HolderClickListener(
    val holder: TopicViewHolder2,
    val adapter: OnItemClickListener,
    val action: (int: Int) -> Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same flow as the other listeners: action maps adapterPosition for TopicViewHolder2
        // before the adapter sees it.
        adapter.onItemClick(
            v,
            action(holder.adapterPosition)
        );
    }

}
