/*
 * Shows one circle task's progress, reward and action button, and refreshes it on demand. The
 * fragment stays registered with EventBus while its view exists. When the view is created, and on
 * every StubEvent, it asks the TaskController callback to fetch details for circleId.
 * onTaskSelected binds a TaskValueInfo to the inflated layout through requireView, so it must run
 * while the view exists.
 */
package com.welrolin.quba.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.district.StubEvent
import app.util.DisplayUtils
import com.welrolin.quba.R
import com.welrolin.quba.model.CircleInfo
import mvp.BaseFragment
import mvp.BasePresent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleTaskValueFragment : BaseFragment<BasePresent>(), OnTaskSelectListener {
    /**
     * Holds the last task bound by onTaskSelected and stays null until then.
     */
    var task: TaskValueInfo? = null
    /**
     * Passed to every fetchTaskDetail call, and stays 0 unless the host sets it before the view is
     * created.
     */
    var circleId: Long = 0L
    var circleInfo: CircleInfo? = null

    /**
     * Set by the host; while it is null, neither the initial load nor an event refresh fetches
     * anything.
     */
    var callback: TaskController? = null

    override fun onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop arriving once the view that
        // requireView reads is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUpdateEvent(event: StubEvent) {
        // Any StubEvent, whatever its content, triggers a refetch for the same circle on the main
        // thread.
        callback?.fetchTaskDetail(circleId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // EventBus throws if a subscriber that is already registered registers again, so this
        // check lets the view be recreated safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return inflater.inflate(R.layout.circle_task_value_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        callback?.fetchTaskDetail(circleId)
    }


    override fun onTaskSelected(selectTask: TaskValueInfo?) {
        // A null task leaves the current display unchanged.
        if (selectTask == null) {
            return
        }
        task = selectTask
        //标题
        requireView().findViewById<TextView>(R.id.title).text = task?.taskTitle
        requireView().findViewById<TextView>(R.id.rightBtn).text = task?.operationDesc
        //上方的进度和数字
        requireView().findViewById<ProgressBar>(R.id.progress).max = task?.limit?.toInt()!!
        requireView().findViewById<ProgressBar>(R.id.progress).progress = task?.count?.toInt()!!
        requireView().findViewById<TextView>(R.id.reachValue).text = task?.count.toString()
        requireView().findViewById<TextView>(R.id.limitValue).text = "/" + task?.limit.toString()

        requireView().findViewById<LinearLayout>(R.id.rewardLayout).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.rewardTypeImage).setImageResource(R.drawable.ic_coin_small)
        // The reward amount is fixed and is not read from the task.
        requireView().findViewById<TextView>(R.id.rewardNumber).text = "100"
        requireView().findViewById<TextView>(R.id.rightBtn).text = task?.operationDesc
        //右侧文字和状态
        when (task?.status?.toInt()) {
            0 -> {
                requireView().findViewById<TextView>(R.id.rightBtn).text = "打卡"
                requireView().findViewById<TextView>(R.id.rightBtn).setBackgroundResource(R.drawable.bg_task_info_reach_btn)
                requireView().findViewById<TextView>(R.id.rightBtn).setTextColor(DisplayUtils.getColor2(R.color.white))
                requireView().findViewById<TextView>(R.id.clockTips).visibility = View.GONE
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.rightBtn).text = "已打卡"
                requireView().findViewById<TextView>(R.id.rightBtn).setBackgroundResource(R.drawable.bg_task_info_done_btn)
                requireView().findViewById<TextView>(R.id.rightBtn).setTextColor(DisplayUtils.getColor2(R.color.gray_e6))
                requireView().findViewById<TextView>(R.id.clockTips).visibility = View.VISIBLE
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.rightBtn).text = "领取"
                requireView().findViewById<TextView>(R.id.rightBtn).setBackgroundResource(R.drawable.bg_task_info_btn)
                requireView().findViewById<TextView>(R.id.rightBtn).setTextColor(DisplayUtils.getColor2(R.color.yellow_9d))
                requireView().findViewById<TextView>(R.id.clockTips).visibility = View.GONE
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.rightBtn).text = "已领取"
                requireView().findViewById<TextView>(R.id.rightBtn).setBackgroundResource(R.drawable.bg_task_info_done_btn)
                requireView().findViewById<TextView>(R.id.rightBtn).setTextColor(DisplayUtils.getColor2(R.color.gray_e6))
                requireView().findViewById<TextView>(R.id.clockTips).visibility = View.VISIBLE
            }
        }
        // The listener is replaced on every bind, so it always acts on the task just shown.
        requireView().findViewById<TextView>(R.id.rightBtn).setOnClickListener(TaskActionClickListener(this, selectTask))
    }
}
