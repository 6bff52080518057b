/*
 * Shows the members of the circle supplied by the host activity in a vertical list. On every
 * resume it asks the injected presenter to load members for the circle's id. The presenter answers
 * through onMemberListLoaded, which hands the list to the adapter created in onViewCreated.
 */
package com.welrolin.quba.group.info.memberlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.circle.CircleMemberListData
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import kotlinx.android.synthetic.main.fragment_circle_info_range.*
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter

class CircleInfoMembersFragment : BaseFragment<BasePresent>(), MemberListPresenter.ViewListener {

    @InjectPresenter
    var presenter: MemberListPresenter? = null

    private var adapter: MemberListAdapter? = null

    /**
     * Null when the host activity does not implement CircleInfoProvider, and then onResume skips
     * loading.
     */
    val circleInfoActivity: CircleInfoProvider?
        get() = activity as? CircleInfoProvider


    fun initRecyclerView() {
        adapter = MemberListAdapter()
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onMemberListLoaded(data: CircleMemberListData?) {
        showMemberList(data?.memberList)
    }

    fun showMemberList(list: List<CircleMemberUserItem?>?) {
        // The safe call drops the list if the adapter has not been created yet.
        adapter?.setMembers(list)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen fetches the list again; the 0 fallback
        // applies only if the second lookup gives null.
        if (circleInfoActivity?.getCircleInfo() != null) {
            presenter?.loadMemberList(circleInfoActivity?.getCircleInfo()?.id ?: 0)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_circle_info_range, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after inflation, because recyclerView comes from the inflated layout.
        initRecyclerView()
    }
}
