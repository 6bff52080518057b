/*
 * Lists one kind of wallet record, chosen by the "type" argument the activity sets (0 to 2). Once
 * the view exists, it builds the list adapter and asks the injected presenter for the first load.
 * The presenter answers through onRecordsLoaded, which replaces the items and toggles the empty
 * layout, or through onMoreRecordsLoaded, which appends. refreshData repeats the first load and is
 * called by the activity's pull-to-refresh.
 */
package com.welrolin.quba.recharge.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import kotlinx.android.synthetic.main.fragment_wallet_record.*
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter

class WalletRecordFragment : BaseFragment<BasePresent>(), WalletRecordPresent.ViewListener {

    private var recordType = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Missing arguments fall back to type 0.
        recordType = arguments?.getInt("type") ?: 0
        return inflater.inflate(R.layout.fragment_wallet_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        emptyLayout.isNestedScrollingEnabled = false
        // Skipped if no presenter has been injected.
        presenter?.apply { loadRecordInfo(recordType, 1) }
    }

    private var adapter: WalletRecordAdapter? = null

    fun initRecyclerView() {
        adapter = WalletRecordAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Same arguments as the first load, so the list restarts from that state.
        presenter?.loadRecordInfo(recordType, 1)
    }

    override fun onMoreRecordsLoaded(records: List<WalletRecord>?) {
        // Appending leaves the empty-layout visibility unchanged.
        adapter?.appendItems(records)
    }

    override fun onRecordsLoaded(records: List<WalletRecord>?) {
        adapter?.replaceItems(records)

        // Null or empty records show the empty layout in place of the list.
        if (records.isNullOrEmpty()) {
            emptyLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyLayout.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    @InjectPresenter
    var presenter: WalletRecordPresent? = null

}
