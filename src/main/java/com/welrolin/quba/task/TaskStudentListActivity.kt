/*
 * Shows a vertical RecyclerView backed by a MemberListAdapter, set up once in onCreate through
 * initRecyclerView. The adapter is created with no arguments, and nothing in this class supplies
 * it data.
 */
package com.welrolin.quba.task

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.welrolin.quba.R
import com.welrolin.quba.group.info.contribution.MemberListAdapter
import mvp.BaseMvpActivity
import mvp.BasePresent

class TaskStudentListActivity : BaseMvpActivity<BasePresent>() {

    private var adapter: MemberListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_list)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = MemberListAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun loadData() {}

}
