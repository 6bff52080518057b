/*
 * Holds a circle row's views, looked up once by id when the holder is built, so a recycled row
 * reuses them without new lookups.
 */
package com.welrolin.quba.view.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo

class CircleViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
    /**
     * Every id must exist in the item layout, because each field is non-null and a missing view
     * makes construction fail.
     */
    var icon: ImageView = itemView.findViewById(R.id.circle_icon)
    var name: TextView = itemView.findViewById(R.id.circle_name)

    var memberNum: TextView = itemView.findViewById(R.id.member_num)
    var postNum: TextView = itemView.findViewById(R.id.post_num)
    var addButton: Button = itemView.findViewById(R.id.add)
    var postInfo:LinearLayout = itemView.findViewById(R.id.post_info)
    var newPostNum: TextView = itemView.findViewById(R.id.new_post_num)


    fun bind(info: CircleInfo?) {

    }
}
