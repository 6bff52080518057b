/*
 * Shows a circle's member list in a RecyclerView. When the view is created, it installs a
 * MemberAdapter. If the host activity implements CircleInfoProvider and has circle info, it then
 * asks the injected ContributionPresenter to load members by that circle's id. The presenter
 * reports back through onInfoLoaded, which hands the list to the adapter.
 */
package com.welrolin.quba.group.info.contribution2

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.circle.CircleMemberListData
import com.welrolin.quba.group.info.circle.CircleMemberUserItem
import kotlinx.android.synthetic.main.fragment_circle_info_contribution.*
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter

class ContributionFragment : BaseFragment<BasePresent>(), ContributionPresenter.ViewListener {

    @InjectPresenter
    var presenter: ContributionPresenter? = null

    /**
     * Null unless the host activity implements CircleInfoProvider, in which case no load is
     * started.
     */
    val circleInfoActivity: CircleInfoProvider?
        get() {
            val activity = n()
            return if (activity is CircleInfoProvider) {
                activity
            } else null
        }

    private var memberAdapter: MemberAdapter? = null

    fun setupRecyclerView() {
        memberAdapter = MemberAdapter()
        recyclerView.adapter = memberAdapter
        recyclerView.layoutManager = LinearLayoutManager(u())
    }

    override fun onInfoLoaded(info: CircleMemberListData?) {
        // A null response or missing memberList reaches the adapter as null, which it shows as
        // zero rows.
        showMembers(info?.memberList)
    }

    fun showMembers(list: List<CircleMemberUserItem>?) {
        memberAdapter?.setMembers(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_circle_info_contribution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the load so the adapter exists when results arrive; otherwise the null-safe
        // setMembers call would drop them.
        setupRecyclerView()
        if (circleInfoActivity?.getCircleInfo() != null) {
            presenter?.loadMemberList(circleInfoActivity?.getCircleInfo()?.id ?: 0L)
        }
    }

    override fun ma() {
        super.ma()
    }
}
