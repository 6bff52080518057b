/*
 * List screen for topic search results. init reads the keyword from the intent extras, getData
 * requests one page of topics, and TopicListCallback parses the reply into the TopicSearchAdapter.
 */
package com.welrolin.quba.activity

import android.view.View
import app.api.ApiServices
import app.api.EventBusHelper
import app.api.ObserverFactory
import com.welrolin.quba.R
import com.welrolin.quba.adapter.TopicSearchAdapter as TopicSearchListAdapter
import com.welrolin.quba.topic.search.TopicDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TopicListActivity : ListActivity<TopicDetail>() {
    // Also read by TopicListCallback to highlight the search term
    internal var mKeyWord: String? = null

    override fun getData() {
        // Hides any earlier error view before each request; the callback shows it again if page 1
        // fails.
        mErrorView.visibility = View.GONE
        // Runs the request on the IO scheduler and delivers the result on the main thread, where
        // the callback changes views.
        ApiServices.getFeedApi()
                .searchByType(mKeyWord, 2, pageIndex, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(TopicListCallback(this)).createObserver())
    }

    override fun init() {
        val intent = intent
        val bundle = intent.extras
        mKeyWord = bundle?.getString("key_word")
        baseActionBar.titleText.text = getString(R.string.topics_searched)
        EventBusHelper.unregister(this)
    }

    override fun initAdapter() {
        adapter = TopicSearchListAdapter(this)
    }
}
