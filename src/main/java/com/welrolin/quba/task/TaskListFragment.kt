/*
 * Shows one task category's items in a RecyclerView. When its view is created, it registers with
 * EventBus, sets up the list and asks the injected presenter to load the category in task. The
 * reply returns through onItemsLoaded, which replaces the adapter's contents. Each
 * EmptyTaskPlaceholderM event triggers a reload, and the EventBus registration is dropped in
 * onDestroyView.
 */
package com.welrolin.quba.task

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import kotlinx.android.synthetic.main.fragment_task_list_info.*
import mvp.BaseFragment
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskListFragment : BaseFragment<BasePresent>(),
    TaskItemsListener {
    @InjectPresenter
    var presenter: TaskPresenter2?=null
    val adapter = TaskListAdapter()
    /**
     * Read when the view is created and on every reload. If it is null, loadTask sends no request
     * and the list stays as it was.
     */
    var task: TaskCategoryItem? = null

    fun initRecyclerView() {
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTaskSuccedEvent(event: EmptyTaskPlaceholderM) {
        presenter?.loadTask(task)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_task_list_info, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration pairs with the unregister in onDestroyView. EventBus throws if the
        // same subscriber registers twice without unregistering in between.
        EventBus.getDefault().register(this)
        initRecyclerView()

        presenter?.loadTask(task)
    }

    /**
     * Clears the rows before adding, so each load replaces the list rather than appending to it.
     */
    override fun onItemsLoaded(data: List<TaskItem<*>>) {
        adapter.items.clear()
        adapter.items.addAll(data)
        adapter.refresh()
    }

}
