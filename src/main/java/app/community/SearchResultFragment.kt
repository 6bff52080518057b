/*
 * Shows one search result page with four sections (circles, topics, users and posts), each filled
 * by bindSearchResult from its own object in a JSON response. For each section, the server's total
 * and the items actually returned decide whether the section, its count, its "more" link and the
 * divider above it are shown. Posts can be paged: bindPostResult appends later pages, and
 * postTotal against the adapter's item count drives hasMorePosts and the footer. The fragment
 * subscribes to the event bus in initViews and unsubscribes in onDestroy. While subscribed,
 * getMessage patches individual adapter rows when join, follow or post events arrive.
 */
package app.community

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.EventBusHelper
import app.api.StepCounter
import app.util.PostUtil
import app.util.UserUtils
import com.google.gson.Gson
import com.welrolin.quba.R
import com.welrolin.quba.adapter.CircleListAdapter
import com.welrolin.quba.adapter.MultiTypePostAdapter
import com.welrolin.quba.adapter.TopicSearchAdapter
import com.welrolin.quba.adapter.UserListAdapter2
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.model.PostDetail
import com.welrolin.quba.model.UserInfo
import com.welrolin.quba.topic.search.TopicDetail
import com.welrolin.quba.view.SpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_search_result.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.ArrayList

class SearchResultFragment : Fragment() {
    private var circleAdapter: CircleListAdapter? = null
    private var topicAdapter: TopicSearchAdapter? = null
    private var userAdapter: UserListAdapter2? = null
    private var postAdapter: MultiTypePostAdapter? = null

    /**
     * Post total reported by the most recent bind. It stays 0 until a "post" object arrives, and
     * while it is 0 hasMorePosts returns false.
     */
    private var postTotal = 0
    /**
     * Set by bindSearchResult and read by helper classes through getKeyWord. It stays empty until
     * the first bind.
     */
    private var keyWord = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        gif_refresh.setImageResource(R.drawable.loading)

        // A single vertical gray divider instance serves both the circle and topic lists.
        val decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ColorDrawable(resources.getColor(R.color.gray_e6)))

        circleAdapter = CircleListAdapter(activity, 1)
        v_circle_list.addItemDecoration(decoration)
        v_circle_list.layoutManager = LinearLayoutManager(activity)
        v_circle_list.adapter = circleAdapter
        // The list stays inside the outer NestedScrollView, so turning off its own nested
        // scrolling lets the outer view handle the whole page's scrolling.
        v_circle_list.isNestedScrollingEnabled = false

        topicAdapter = TopicSearchAdapter(activity)
        v_topic_list.addItemDecoration(decoration)
        v_topic_list.layoutManager = LinearLayoutManager(activity)
        v_topic_list.adapter = topicAdapter
        v_topic_list.isNestedScrollingEnabled = false

        userAdapter = UserListAdapter2(activity, 2)
        userAdapter?.setClickListener(UserItemClickHandler(this))
        val layoutManager = LinearLayoutManager(activity)
        // Users appear as one horizontal strip rather than a vertical list like the other
        // sections.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        v_user_list.layoutManager = layoutManager
        v_user_list.addItemDecoration(SpaceItemDecoration(24, 0, 51, 51))
        v_user_list.adapter = userAdapter

        postAdapter = MultiTypePostAdapter(activity, 5)
        v_post_list.layoutManager = LinearLayoutManager(activity)
        v_post_list.adapter = postAdapter
        v_post_list.isNestedScrollingEnabled = false

        tv_circle_more.setOnClickListener(CircleListButtonListener(this))

        tv_topic_more.setOnClickListener(TopicListButtonListener(this))

        tv_user_more.setOnClickListener(SearchUserButtonListener(this))

        // The subscription starts here and is released in onDestroy, so getMessage receives events
        // only between those two points.
        EventBusHelper.register(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Paging is tied to the outer scroll view, so it only runs on API 23 and up.
            v_scroll.setOnScrollChangeListener(ScrollLoadListener(this))
        }
    }

    /**
     * The keyword goes in as the "key_word" extra before the optional bundle is merged. A
     * "key_word" entry in the bundle therefore replaces it. When the fragment has no activity, the
     * safe call skips starting anything.
     */
    private fun <T> startActivityWithKeyWord(clazz: Class<T>, keyWord: String, bundle: Bundle?) {
        val intent = Intent(activity, clazz)
        intent.putExtra("key_word", keyWord)
        bundle?.let { intent.putExtras(it) }
        activity?.startActivity(intent)
    }

    fun getUserAdapter(): UserListAdapter2? = userAdapter

    /**
     * Looks the id up under the fragment's root view, so this returns null before onCreateView or
     * after the view is gone.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    /**
     * These static wrappers let code outside the class reach the private launcher, keyword and
     * paging check.
     */
    companion object {
        @JvmStatic
        fun <T> startSearchDetail(fragment: SearchResultFragment, clazz: Class<T>, keyWord: String, bundle: Bundle?) =
            fragment.startActivityWithKeyWord(clazz, keyWord, bundle)

        @JvmStatic
        fun getKeyWord(fragment: SearchResultFragment): String = fragment.keyWord

        @JvmStatic
        fun isMorePostsAvailable(fragment: SearchResultFragment): Boolean = fragment.hasMorePosts()
    }

    /**
     * The check passes only while the adapter holds fewer posts than the server total. With
     * postTotal 25 it returns true at 10 items and false at 25. With postTotal 0 it always returns
     * false.
     */
    private fun hasMorePosts(): Boolean {
        return postTotal > 0 && postAdapter != null && postAdapter!!.itemCount < postTotal
    }

    /**
     * The footer has three states. With postTotal 25 and 10 items it shows a spinner with "loading
     * more". With 25 items it shows "no more data" without a spinner. With no items it is hidden.
     */
    private fun updatePostFooter() {
        if (postAdapter != null && postAdapter!!.itemCount > 0) {
            if (postAdapter!!.itemCount < postTotal) {
                v_footer.visibility = View.VISIBLE
                load_progressBar.visibility = View.VISIBLE
                load_label.setText(R.string.loading_more)
            } else {
                v_footer.visibility = View.VISIBLE
                load_progressBar.visibility = View.GONE
                load_label.setText(R.string.no_more_data)
            }
        } else {
            v_footer.visibility = View.GONE
        }
    }

    /**
     * Runs on the main thread because every branch touches adapters and calls their notify
     * methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(event: EventBusHelper.RequestEvent) {
        if (event.eventCode == StepCounter.EVENT_CIRCLE_JOIN) {
            // The helper returns the index of the changed row, or a negative number when no listed
            // circle matches. Only the matching row is redrawn.
            val changePosition = app.util.CircleUtils.updateJoinInList(event, circleAdapter?.circleList)
            if (changePosition >= 0) circleAdapter?.notifyItemChanged(changePosition)
        } else if (event.eventCode == StepCounter.EVENT_USER_FOLLOW) {
            val changePosition = UserUtils.updateFollowInList(event, userAdapter?.users)
            if (changePosition >= 0) userAdapter?.notifyItemChanged(changePosition)
            // A follow change also reaches the post list, through the helper, with no position
            // check here.
            UserUtils.updateFollowInPostAdapter(event, postAdapter)
        } else {
            // Every event code other than join and follow goes to the post helper. A whole-list
            // change refreshes everything, since a single-row notify cannot describe shifted
            // positions.
            val changePosition = PostUtil.handleEvent(event, postAdapter?.posts)
            if (changePosition >= 0) {
                if (event.eventCode == StepCounter.EVENT_POST_LIST_CHANGED) {
                    postAdapter?.notifyDataSetChanged()
                } else {
                    postAdapter?.notifyItemChanged(changePosition)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * The loading animation is shown or hidden as a whole, using GONE so that it also frees its
     * layout space.
     */
    fun setGifLoadingVisible(visible: Boolean) {
        if (visible) {
            gif_refresh.visibility = View.VISIBLE
        } else {
            gif_refresh.visibility = View.GONE
        }
    }

    /**
     * Sections are handled in a fixed order (circle, topic, user, post), because each divider
     * looks at whether an earlier section's title is visible. When a section's object is missing
     * from the JSON, that section's views keep their previous state.
     */
    fun bindSearchResult(jsonObject: JSONObject, keyWord: String) {
        var empty = true
        this.keyWord = keyWord

        val groupJSO = jsonObject.optJSONObject("group")
        if (groupJSO != null) {
            val total = groupJSO.optInt("total")
            val circleListJA = groupJSO.optJSONArray("groups")
            // A section appears only when both the total and the returned array are non-empty. A
            // positive total with an empty array still hides it.
            if (total > 0 && circleListJA != null && circleListJA.length() > 0) {
                v_circle_title.visibility = View.VISIBLE
                v_circle_list.visibility = View.VISIBLE
                // The "more" link appears when the server holds more than it sent. For example, a
                // total of 12 with 3 groups shows it, while a total of 3 with 3 groups hides it.
                if (circleListJA.length() < total) {
                    tv_circle_more.visibility = View.VISIBLE
                } else {
                    tv_circle_more.visibility = View.GONE
                }
                tv_circle_num.text = total.toString()

                val list = ArrayList<CircleInfo>(circleListJA.length())
                for (i in 0 until circleListJA.length()) {
                    // Each array element is turned back into a string and parsed into the model
                    // class by its own Gson instance.
                    list.add(Gson().fromJson(circleListJA[i].toString(), CircleInfo::class.java))
                }
                circleAdapter?.setCircleListWithKeyword(list, keyWord)
                empty = false
            } else {
                v_circle_title.visibility = View.GONE
                v_circle_list.visibility = View.GONE
            }
        }

        val topicJSO = jsonObject.optJSONObject("topic")
        if (topicJSO != null) {
            val total = topicJSO.optInt("total")
            val topicListJA = topicJSO.optJSONArray("topics")
            if (total > 0 && topicListJA != null && topicListJA.length() > 0) {
                v_topic_title.visibility = View.VISIBLE
                v_topic_list.visibility = View.VISIBLE
                if (total > topicListJA.length()) {
                    tv_topic_more.visibility = View.VISIBLE
                } else {
                    tv_topic_more.visibility = View.GONE
                }
                // The divider above topics is shown only when the circle section is visible above
                // it.
                if (v_circle_title.visibility == View.VISIBLE) v_divider1.visibility = View.VISIBLE
                tv_topic_num.text = total.toString()

                val list = ArrayList<TopicDetail>(topicListJA.length())
                for (i in 0 until topicListJA.length()) {
                    list.add(Gson().fromJson(topicListJA[i].toString(), TopicDetail::class.java))
                }
                topicAdapter?.setData(list, keyWord)
                empty = false
            } else {
                v_topic_title.visibility = View.GONE
                v_topic_list.visibility = View.GONE
                v_divider1.visibility = View.GONE
            }
        }

        val userJSO = jsonObject.optJSONObject("user")
        if (userJSO != null) {
            val total = userJSO.optInt("total")
            val userListJA = userJSO.optJSONArray("users")
            if (total > 0 && userListJA != null && userListJA.length() > 0) {
                v_user_title.visibility = View.VISIBLE
                v_user_list.visibility = View.VISIBLE
                if (total > userListJA.length()) {
                    tv_user_more.visibility = View.VISIBLE
                } else {
                    tv_user_more.visibility = View.GONE
                }
                // Shown when any earlier section (circles or topics) is visible.
                if (v_circle_title.visibility == View.VISIBLE || v_topic_title.visibility == View.VISIBLE) {
                    v_divider2.visibility = View.VISIBLE
                }
                tv_user_num.text = total.toString()

                val list = ArrayList<UserInfo>(userListJA.length())
                for (i in 0 until userListJA.length()) {
                    list.add(Gson().fromJson(userListJA[i].toString(), UserInfo::class.java))
                }
                userAdapter?.setUsersWithKeyword(list, keyWord)
                empty = false
            } else {
                v_user_title.visibility = View.GONE
                v_user_list.visibility = View.GONE
                v_divider2.visibility = View.GONE
            }
        }

        val postJSO = jsonObject.optJSONObject("post")
        if (postJSO != null) {
            // postTotal is overwritten even when no posts come back, which also resets the paging
            // state.
            postTotal = postJSO.optInt("total")
            val postListJA = postJSO.optJSONArray("posts")
            if (postTotal > 0 && postListJA != null && postListJA.length() > 0) {
                v_post_title.visibility = View.VISIBLE
                v_post_list.visibility = View.VISIBLE
                if (v_circle_title.visibility == View.VISIBLE || v_topic_title.visibility == View.VISIBLE || v_user_title.visibility == View.VISIBLE) {
                    v_divider3.visibility = View.VISIBLE
                }
                tv_post_num.text = postTotal.toString()
                val list = ArrayList<PostDetail>(postListJA.length())
                for (i in 0 until postListJA.length()) {
                    list.add(Gson().fromJson(postListJA[i].toString(), PostDetail::class.java))
                }
                postAdapter?.setPostsWithSource(list, keyWord)
                // Runs after the list is replaced, so the footer compares the new item count with
                // the new total.
                updatePostFooter()
                empty = false
            } else {
                v_post_title.visibility = View.GONE
                v_post_list.visibility = View.GONE
                v_divider3.visibility = View.GONE
            }
        }

        // empty stays true when every present section is hidden, or when none of the four section
        // objects exists.
        if (empty) {
            v_empty.visibility = View.VISIBLE
        } else {
            v_empty.visibility = View.GONE
        }
    }

    /**
     * Handles later pages of posts only. It appends them to the adapter and leaves titles, counts,
     * dividers and the empty view unchanged.
     */
    fun bindPostResult(jsonObject: JSONObject) {
        val postJSO = jsonObject.optJSONObject("post")
        if (postJSO != null) {
            // The total is refreshed from each page, so a changed server count moves the point
            // where paging stops.
            postTotal = postJSO.optInt("total")
            val postListJA = postJSO.optJSONArray("posts")
            if (postTotal > 0 && postListJA != null && postListJA.length() > 0) {
                val list = ArrayList<PostDetail>(postListJA.length())
                for (i in 0 until postListJA.length()) {
                    list.add(Gson().fromJson(postListJA[i].toString(), PostDetail::class.java))
                }
                // With postTotal 25, appending 10 posts to 10 makes 20, so the footer keeps
                // "loading more". A further 5 reaches 25 and switches it to "no more data".
                postAdapter?.appendPosts(list)
                updatePostFooter()
            }
        }
    }
}
