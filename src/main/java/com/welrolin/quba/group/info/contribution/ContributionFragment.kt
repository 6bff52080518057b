/*
 * Shows a circle's member or audit list in a RecyclerView and removes rows when matching events
 * arrive. onViewCreated builds the adapter and, if the host activity supplies circle info, asks
 * the presenter to load members for that circle and groupId. onContributionLoaded hands the result
 * to the adapter. groupId serves as the adapter's role and as the filter for IntPair events: a
 * posted IntPair(position, n) removes that row only in the fragment whose groupId equals n.
 */
package com.welrolin.quba.group.info.contribution

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.circle.CircleAuditListData
import com.welrolin.quba.group.info.circle.CircleData
import com.welrolin.quba.group.info.circle.CircleMemberListData
import com.welrolin.quba.group.info.circle.IntPair
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContributionFragment : BaseFragment<BasePresent>(), ContributionPresenter.ViewListener {

    @InjectPresenter
    var presenter: ContributionPresenter? = null

    /**
     * Setting this also updates the adapter's role if the adapter already exists.
     * setupRecyclerView copies it again for values set earlier.
     */
    var groupId = 0
        set(value) {
            field = value
            memberAdapter?.role = value
        }

    private var memberAdapter: MemberListAdapter? = null

    fun getHostActivity() = activity as? CircleInfoProvider

    /**
     * Needs the fragment's view, so call it only after onCreateView has returned, as onViewCreated
     * does.
     */
    fun setupRecyclerView() {
        memberAdapter = MemberListAdapter()
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = memberAdapter
        memberAdapter?.role = groupId
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(context)
    }

    override fun onContributionLoaded(data: CircleData?) {
        handleItemEvent(data)
    }

    /**
     * Both list types pass their groupId as the adapter's ownerId. Null or any other CircleData
     * type changes nothing.
     */
    fun handleItemEvent(data: CircleData?) {
        if (data is CircleMemberListData) {
            memberAdapter?.updateMembers(data.groupId, data.memberList)
        }

        if (data is CircleAuditListData) {
            memberAdapter?.updateMembers(data.groupId, data.memberList)
        }
    }

    /**
     * Delivered on the main thread, so changing the adapter here is allowed. For example,
     * IntPair(3, 2) removes row 3 only when groupId is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: IntPair) {
        if (groupId == event.second) {
            memberAdapter?.removeMember(event.first)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_circle_info_contribution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Without circle info nothing is loaded and the list stays empty. The id falls back to 0
        // only if the second lookup returns null.
        if (getHostActivity()?.getCircleInfo() != null) {
            presenter?.loadMembers(getHostActivity()?.getCircleInfo()?.id ?: 0L, groupId)
        }
    }
}
