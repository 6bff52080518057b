/*
 * Shows the posts of one topic as a vertically paged list. onCreateView reads the topic name and
 * type from the arguments, builds the list, requests page 1 and subscribes to the event bus. Each
 * page response passed to dealResponse replaces or extends the adapter's posts and moves
 * requestPage forward. Bus events are matched against mList so that changed rows can be redrawn.
 */
package com.welrolin.quba.topic.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.welrolin.quba.R
import com.welrolin.quba.adapter.MultiTypePostAdapter
import com.welrolin.quba.model.PostDetail
import app.api.ApiServices
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.api.StepCounter
import app.util.PostUtil
import app.util.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mvp.BaseFragment
import mvp.BasePresent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class TopicPostFragment : BaseFragment<BasePresent>() {

    lateinit var mRootView: View
    lateinit var mPostListView: RecyclerView
    internal var topicName: String? = null
    internal var type: Int = 0

    internal var mAdapter: MultiTypePostAdapter? = null
    internal var mList: MutableList<PostDetail> = mutableListOf()
    /**
     * Next page number to fetch. 1 means a fresh first page that replaces the list, and -1 means
     * paging has ended, so requestPostList returns without sending a request.
     */
    var requestPage = 1
    private var totalDy = 0
    private var limit = 0
    /**
     * Set before each request and checked first, so a call made while a request is pending does
     * nothing. It is volatile so that writes made on one thread are seen on others.
     */
    @Volatile
    var isLoading = false//正在加载

    internal fun initView() {
        mPostListView = mRootView.findViewById(R.id.updateList)
        limit = com.luck.picture.lib.tools.ScreenUtils.getScreenHeight(context)

        mAdapter = MultiTypePostAdapter(context, 2)
        mAdapter!!.topicLoadMoreListener = NoOpDoneCallback()

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mPostListView.layoutManager = layoutManager
        mPostListView.adapter = mAdapter
        mPostListView.overScrollMode = View.OVER_SCROLL_NEVER
        mPostListView.setHasFixedSize(true)
        mPostListView.isNestedScrollingEnabled = false

    }


    /**
     * 加载更多
     */
    fun loadMore() {
        requestPostList()
    }


    /**
     * 刷新
     */
    fun refresh() {
        // Resetting to 1 lets a request go out again even after paging ended at -1. The response
        // then replaces the list instead of appending to it.
        requestPage = 1
        requestPostList()
    }


    internal fun requestPostList() {
        if (requestPage == -1) {
            return
        }
        if (isLoading) //正在加载
            return
        isLoading = true
        // Asks for 20 posts per page on an IO thread and delivers the result on the main thread.
        ApiServices.getTopicApi()
            .listPostsByTopic(type, topicName, requestPage, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ObserverFactory(ResponseHandler(this@TopicPostFragment)).create()
            )

    }

    internal fun dealResponse(data: JSONObject) {
        try {
            // getJSONArray throws when "posts" is missing. The catch below then only logs the
            // error, and the list and page stay unchanged.
            val storeArrays = data.getJSONArray("posts")
            val itemList: MutableList<PostDetail> = mutableListOf()
            if (storeArrays != null && storeArrays.length() > 0) {
                val length = storeArrays.length()
                for (i in 0 until length) {
                    val item = storeArrays[i]
                    val info = Gson().fromJson(item.toString(), PostDetail::class.java)
                    itemList.add(info)
                }
            }
            // optInt returns 0 when nextPage is absent, and the check below treats that as the
            // last page.
            val nextPageIndex = data.optInt("nextPage")


            // Example: page 1 returns 20 posts with nextPage 2, so the list is replaced and
            // requestPage becomes 2. If page 2 then comes back with nextPage 0, those posts are
            // appended and requestPage becomes -1, which stops loadMore.
            if (requestPage == 1) {
                mList = itemList
                mAdapter?.setPosts(itemList)
            } else {
                mAdapter?.appendPosts(itemList)
            }
            requestPage = nextPageIndex
            // An empty page or a nextPage of 0 (no more pages) ends paging.
            if (itemList.isEmpty() || nextPageIndex == 0) {
                requestPage = -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: EventBusHelper.RequestEvent) {
        // A non-negative position means the event matched a post in mList. Otherwise the event is
        // handed to UserUtils.updateFollowInPostAdapter.
        val changedPosition = PostUtil.handleEvent(event, mList)
        if (changedPosition >= 0) {
            // A deletion redraws every row (the list shifted); any other event redraws only the changed
            // row.
            if (event.eventCode == StepCounter.POST_DELETED) {
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.notifyItemChanged(changedPosition)
            }
        } else {
            UserUtils.updateFollowInPostAdapter(event, mAdapter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This ends the bus subscription made in onCreateView.
        EventBusHelper.unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This must come before initView, which looks up the list inside mRootView.
        mRootView = inflater.inflate(R.layout.fragment_circle_hot_post, container, false)

        topicName = arguments?.getString(ARG_TOPIC_NAME)
        type = arguments?.getInt(ARG_KEY_TYPE, 0) ?: 0
        // This runs before requestPostList so that mAdapter exists when the first page arrives;
        // otherwise the safe calls in dealResponse would skip that page.
        initView()
        requestPostList()
        EventBusHelper.register(this)
        return mRootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * Argument keys that onCreateView reads to choose the topic and type sent with each
         * request.
         */
        const val ARG_TOPIC_NAME = "topicName"
        const val ARG_KEY_TYPE = "key_type"
    }

}
