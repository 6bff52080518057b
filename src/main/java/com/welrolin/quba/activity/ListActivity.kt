package com.welrolin.quba.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.welrolin.quba.view.ActionBar

/**
 * Base of the Kotlin user and topic lists: BaseListActivity under the names they use. init() runs
 * once the layout is set (titles, intent extras), initAdapter() creates the adapter, getData()
 * loads page pageIndex; refresh and load-more call getData() again.
 */
abstract class ListActivity<T> : BaseListActivity<T>() {

    val baseActionBar: ActionBar
        get() = customActionBar

    val mErrorView: View
        get() = errorView

    val mEmptyView: View
        get() = emptyView

    var mAdapter: RecyclerView.Adapter<*>?
        get() = adapter
        set(value) {
            adapter = value
        }

    abstract fun init()

    abstract fun initAdapter()

    abstract fun getData()

    override fun setupAdapter() {
        initAdapter()
    }

    override fun setupListeners() {
        init()
    }

    override fun loadData() {
        getData()
    }
}
