/*
 * Shows a circle's member list. When its view is created, it builds a RecyclerView with a
 * MemberAdapter and asks the injected MemberListPresenter to load members for the circle id from
 * the CircleInfoProvider. Results arrive through onMembersLoaded, which hands the list to the
 * adapter.
 */
package com.welrolin.quba.group.info.members

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.circle.CircleMemberListData
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter

class MemberListFragment : BaseFragment<BasePresent>(), MemberListPresenter.ViewListener {

    @field:InjectPresenter
    var presenter: MemberListPresenter? = null
    private var adapter: MemberAdapter? = null

    fun getInfoProvider(): CircleInfoProvider? {
        // Null when n() does not implement CircleInfoProvider, and in that case no loading
        // happens.
        return n() as? CircleInfoProvider
    }

    fun setupRecyclerView() {
        adapter = MemberAdapter()
        // T()!! throws if T() returns null.
        T()!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        T()!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
                LinearLayoutManager(u())
    }

    override fun onMembersLoaded(data: CircleMemberListData?) {
        setMembers(data?.getMemberList())
    }

    fun setMembers(members: List<CircleMemberUserItem?>?) {
        adapter?.setMembers(members)
    }

    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.a(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_circle_info_contribution, container, false)
    }

    override fun a(view: View, savedInstanceState: Bundle?) {
        super.a(view, savedInstanceState)
        // The adapter must exist before loading starts; otherwise onMembersLoaded would meet a
        // null adapter and the list would silently stay empty.
        setupRecyclerView()

        if (getInfoProvider()?.getCircleInfo() != null) {
            // A null id falls back to 0 and is still requested.
            presenter?.loadMemberList(getInfoProvider()?.getCircleInfo()?.getId() ?: 0)
        }
    }

    override fun ma() {
        super.ma()
    }
}
