/*
 * Fills one row of the wallet record list from a WalletRecord, choosing what to show by the
 * record's concrete type. Balance and reward rows show amounts stored in hundredths as yuan, and
 * gold-coin rows show the raw count. Each branch sets title, date, amount and payDesc visibility
 * on every bind, because RecyclerView reuses holders and any view left unset would keep the
 * previous row's value.
 */
package com.welrolin.quba.recharge.wallet

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.welrolin.quba.R
import app.util.DateUtils

class RecordViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bindRecord(record: WalletRecord?) {
        // A null record binds nothing, so the views keep whatever this holder showed before.
        record?.let {
            when (record) {
                is WalletBalanceItem -> {
                    itemView.findViewById<TextView>(R.id.title).text = record.description
                    itemView.findViewById<TextView>(R.id.desc).text =
                        DateUtils.formatDateTime(record.timestamp)
                    // Zero counts as a gain, so 0 shows "+ 0.0元". Amounts are divided by 100, so
                    // 150 shows "+ 1.5元". isSelected is true for gains, which drives the view's
                    // selected state.
                    if (record.changeBalance >= 0) {
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "+ ${record.changeBalance.toFloat()/100}元"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = true
                    } else {
                        // The minus sign comes from the number itself, so -250 becomes "-2.5元".
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "${record.changeBalance.toFloat()/100}元"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = false
                    }
                    // An empty or null status hides payDesc with INVISIBLE, which keeps its layout
                    // space.
                    if (TextUtils.isEmpty(record.status)) {
                        itemView.findViewById<TextView>(R.id.payDesc).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.payDesc).text = record.status
                        itemView.findViewById<TextView>(R.id.payDesc).visibility = View.VISIBLE
                    }
                }
                is WalletGoinItem -> {
                    itemView.findViewById<TextView>(R.id.title).text = record.description
                    itemView.findViewById<TextView>(R.id.desc).text =
                        DateUtils.formatDateTime(record.timestamp)
                    // Gold coins are whole counts with no scaling or currency suffix, so 5 shows
                    // "+ 5" and -3 shows "-3".
                    if (record.goldCoinChange >= 0) {
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "+ ${record.goldCoinChange}"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = true
                    } else {
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "${record.goldCoinChange}"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = false
                    }
                    // payDesc is always hidden for gold-coin rows, so the description text set
                    // next is not visible.
                    itemView.findViewById<TextView>(R.id.payDesc).visibility = View.INVISIBLE
                    itemView.findViewById<TextView>(R.id.payDesc).text = record.description
                }
                is WalletRecordData -> {
                    itemView.findViewById<TextView>(R.id.title).text = record.description
                    itemView.findViewById<TextView>(R.id.desc).text =
                        DateUtils.formatDateTime(record.timestamp)
                    // Reward amounts use the same hundredths-to-yuan rule as balance rows.
                    if (record.rewardChange >= 0) {
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "+ ${record.rewardChange.toFloat()/100}元"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = true
                    } else {
                        itemView.findViewById<TextView>(R.id.moneyText).text =
                            "${record.rewardChange.toFloat()/100}元"
                        itemView.findViewById<TextView>(R.id.moneyText).isSelected = false
                    }

                    // Reward rows show their source, not a status, in payDesc.
                    if (TextUtils.isEmpty(record.source)) {
                        itemView.findViewById<TextView>(R.id.payDesc).visibility = View.INVISIBLE
                    } else {
                        itemView.findViewById<TextView>(R.id.payDesc).text = record.source
                        itemView.findViewById<TextView>(R.id.payDesc).visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
