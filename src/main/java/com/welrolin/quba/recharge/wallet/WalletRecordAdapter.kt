/*
 * Shows wallet entries of any WalletRecord kind in a RecyclerView, each row inflated from
 * listitem_wallet_record and filled by RecordViewHolder. appendItems grows the held list page by
 * page, replaceItems swaps it, and both redraw the whole list.
 */
package com.welrolin.quba.recharge.wallet

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolin.quba.R

class WalletRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first list arrives, and getItemCount reports 0 then.
     */
    var items: MutableList<WalletRecord>? = null

    fun appendItems(items: List<WalletRecord>?) {
        if (this.items == null) {
            // the given list is kept as is, not copied
            this.items = items as MutableList<WalletRecord>?
            notifyDataSetChanged()
        } else {
            // A null page on a filled adapter is ignored, with no redraw.
            items?.let {
                // Adds into the very list first handed to the adapter.
                this.items!!.addAll(it)
                notifyDataSetChanged()
            }
        }
    }

    fun replaceItems(items: List<WalletRecord>?) {
        // Passing null empties the view.
        this.items = items as MutableList<WalletRecord>?
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_wallet_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * getOrNull gives null past the end, and that null is still passed to bindRecord.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? RecordViewHolder)?.bindRecord(items?.getOrNull(position))
    }
}
