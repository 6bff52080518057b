package com.welrolin.quba.view.main

import android.view.View
import com.welrolin.quba.adapter.OnItemClickListener

class ItemClickListener(val holder: ClickableViewHolder, val adapter: OnItemClickListener, val action: (int: Int) -> Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // action maps the holder's adapterPosition value before it reaches the adapter.
        adapter.onItemClick(v, action(holder.adapterPosition));
    }

}
