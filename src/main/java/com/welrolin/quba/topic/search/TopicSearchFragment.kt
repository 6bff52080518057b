/*
 * Fragment that lists hot topics in a RecyclerView. Once its view exists, it installs a linear
 * layout manager and a HotTopicsAdapter, then fills the adapter from the host activity. The
 * activity supplies the list only if it implements TopicListSource. Afterwards the host can
 * replace the list at any time through setTopics.
 */
package com.welrolin.quba.topic.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welrolin.quba.R.id as ViewIds
import mvp.BaseFragment
import mvp.BasePresent

class TopicSearchFragment : BaseFragment<BasePresent>() {

    /**
     * Null until onViewCreated runs, so setTopics calls made before then are dropped.
     */
    var adapter : HotTopicsAdapter? = null

    private fun loadTopics() {
        // A host that does not implement TopicListSource gives a null list, which the adapter
        // shows as empty.
        adapter?.setTopics((activity as? TopicListSource)?.topicList)
    }

    private fun setupRecyclerView() {
        // view!! holds because this is only called from onViewCreated, when the fragment's view
        // has been set.
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(context)
        adapter = HotTopicsAdapter(context)
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setTopics(list: List<TopicDetail>?) {
        adapter?.setTopics(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(com.welrolin.quba.R.layout.fragment_search_topic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Must follow setupRecyclerView, because loadTopics writes to the adapter it creates.
        loadTopics()
    }
}
