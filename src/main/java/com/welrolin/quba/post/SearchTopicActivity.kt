/*
 * Topic search screen that shows local search history and hot topics in two lists, and shows
 * search results in a TopicSearchFragment placed in fragmentContainer. The injected
 * SearchResultListener presenter loads history, hot topics and results, and the refresh* overrides
 * receive that data. Edit listeners, the close view and EventBus events from the rows drive the
 * screen. fragmentShow records whether the fragment is added and must change with each add or
 * remove transaction. Choosing a topic name passes it to the presenter and closes the screen.
 */
package com.welrolin.quba.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.welrolin.quba.R
import com.welrolin.quba.topic.search.HotTopics
import com.welrolin.quba.topic.search.HotTopicsAdapter
import com.welrolin.quba.topic.search.RemoveTopicEvent
import com.welrolin.quba.topic.search.SearchHistoryAdapter
import com.welrolin.quba.topic.search.SearchRecord
import com.welrolin.quba.topic.search.SearchResultListener
import com.welrolin.quba.topic.search.SelectTopicEvent
import com.welrolin.quba.topic.search.TopicDetail
import com.welrolin.quba.topic.search.TopicListSource
import com.welrolin.quba.topic.search.TopicNameEvent
import com.welrolin.quba.topic.search.TopicSearchFragment
import kotlinx.android.synthetic.main.activity_search_topic.*
import mvp.BaseMvpActivity
import mvp.BasePresent
import mvp.annotation.InjectPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchTopicActivity : BaseMvpActivity<BasePresent>(), SearchResultListener.OnTopicViewListener, TopicListSource {

    /**
     * True between showFragment and removeFragment; refreshSearchView and dismissFragment read it
     * to choose between updating, adding and removing the fragment.
     */
    var fragmentShow = false
    /**
     * Created once in onCreate and reused for each add and remove, so the !! in those transactions
     * relies on onCreate having run.
     */
    var searchTagFragment: TopicSearchFragment? = null
    @InjectPresenter
    var searchTagPresent: SearchResultListener? = null
    /**
     * Latest search result set; topicList edits its topics list in place, so the custom entry
     * stays in this object between calls.
     */
    var hotTopics: HotTopics? = null
    var historyTopicAdapter: SearchHistoryAdapter? = null
    var hotTopicAdapter: HotTopicsAdapter? = null

    private fun initEditListener() {
        etSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        etSearch.addTextChangedListener(SearchTextWatcher(this))
    }

    private fun initFragment() {
        searchTagFragment = TopicSearchFragment()
    }

    private fun initHistoryRv() {
        historyTopicAdapter = SearchHistoryAdapter(this)
        historyRecyclerView.adapter = historyTopicAdapter
        historyRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    fun initHotRv() {
        hotTopicAdapter = HotTopicsAdapter(this)
        hotRecyclerView.adapter = hotTopicAdapter
        hotRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    private fun removeFragment() {
        fragmentShow = false
        val ft = supportFragmentManager.beginTransaction()
        ft.remove(searchTagFragment!!)
        ft.commit()
    }

    private fun showFragment() {
        fragmentShow = true
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.fragmentContainer, searchTagFragment!!)
        ft.commit()
    }

    // Puts the typed keyword at the top of the result list as a custom topic,
    // replacing an earlier custom entry or skipping it when a topic of that name exists.
    override val topicList: List<TopicDetail>? get() {
        val etTopic = etSearch.text.toString()
        var list = hotTopics?.topics as? MutableList<TopicDetail>
        // If topics is not a MutableList, the cast gives null and the getter returns null. Example
        // with input "cat": [A(custom), B] becomes [cat(custom), B] because index 0 is
        // overwritten; [cat, dog] is returned unchanged; [dog] becomes [cat(custom), dog].
        var topicListNotMine = if (list == null) null else list.filter { it.isCustom }
        if (topicListNotMine != null && !topicListNotMine.isEmpty()) {
            list!![0] = TopicDetail(name = etTopic, isCustom = true)
        } else {
            if (list != null) {
                if (list.map { it.name }.contains(etTopic))
                    return list
            }
            list?.add(0, TopicDetail(name = etTopic, isCustom = true))
        }
        return list
    }

    override fun onBackPressed() {
        // Back first removes the results and clears the input. The activity closes only when the
        // fragment is null or isAdded is not true.
        if (searchTagFragment != null && searchTagFragment?.isAdded == true) {
            removeFragment()
            etSearch.setText("")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_search_topic)
        // Registered here and unregistered in onDestroy, so the three @Subscribe handlers receive
        // row events only while the activity exists.
        EventBus.getDefault().register(this)
        initHistoryRv()
        initHotRv()
        initFragment()
        searchTagPresent?.loadLocalTopics()
        searchTagPresent?.loadHotTopics()
        cancelView.setOnClickListener(SearchCloseListener(this))
        initEditListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun refreshHotTopicView(hotTopics: HotTopics?) {
        var data = ArrayList<TopicDetail>()
        hotTopicAdapter?.setTopics(hotTopics?.topics)
    }

    override fun refreshLocalTopicView(it: List<SearchRecord>?) {
        historyTopicAdapter?.setItems(it)
    }

    override fun refreshSearchView(hotTopics: HotTopics?) {
        // When the box is empty, late results are ignored, so clearing the text does not reopen
        // the fragment.
        if (etSearch.text.toString().length == 0) {
            return
        }
        this.hotTopics = hotTopics

        // The first result set adds the fragment, and later ones push topicList into the fragment
        // that is already shown.
        if (fragmentShow) {
            searchTagFragment?.setTopics(topicList)
        } else {
            showFragment()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTopicSelectEvent(event: TopicNameEvent) {
        searchTagPresent?.selectTopic(event.topicName)
        finish()
    }

    override fun updateEditText(s: String?) {
        etSearch.setText(s)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHistorySelectEvent(event: SelectTopicEvent) {
        // A history row searches its keyword again.
        updateEditText(event.topic?.keyword)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHistoryRemoveEvent(event: RemoveTopicEvent) {
        searchTagPresent?.removeRecord(event)
    }

    companion object {
        /**
         * Removes the results fragment only while it is shown, so a second call does not run
         * another remove transaction.
         */
        fun dismissFragment(activity: SearchTopicActivity) {
            if (activity.fragmentShow) {
                activity.removeFragment()
            }
        }

        /**
         * A null context starts nothing.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(context, SearchTopicActivity::class.java)
                it.startActivity(intent)
            }
        }
    }
}
