package com.welrolin.quba.recharge

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail

/**
 * The tip goods of RechargeChooseDialog: one cell per good (diamonds, price, note); a tap pays for
 * it on the dialog's post through GoodItemClickListener.
 */
class GoodsAdapter : RecyclerView.Adapter<GoodsAdapter.ViewHolder>() {

    var goods: List<GoodInfoItem>? = null
    var postDetail: PostDetail? = null

    fun setData(goods: List<GoodInfoItem>?, postDetail: PostDetail?) {
        this.goods = goods
        this.postDetail = postDetail
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_recharge_good, parent, false)
        return ViewHolder(view, this)
    }

    override fun getItemCount(): Int = goods?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(goods?.getOrNull(position))
    }

    class ViewHolder(view: View, val adapter: GoodsAdapter) : RecyclerView.ViewHolder(view) {
        fun bind(item: GoodInfoItem?) {
            // fee is in fen, as cash_out's fee is
            itemView.findViewById<TextView>(R.id.goodDiamond).text = "${item?.diamond ?: 0}钻石"
            itemView.findViewById<TextView>(R.id.goodFee).text = "¥${(item?.fee ?: 0).toFloat() / 100}"
            itemView.findViewById<TextView>(R.id.goodDesc).text = item?.desc ?: ""
            itemView.setOnClickListener(GoodItemClickListener(itemView, this, item))
        }
    }
}
