/*
 * Shows one topic's detail screen: a header with covers, title, creator and counts above five
 * tabbed post lists. The launch intent carries either a topic name or an id, and onCreate asks the
 * injected presenter to load by whichever is present. The presenter reports back through
 * onDetailLoaded. The first non-null detail builds the tabs, pages, toolbar and app-bar listener
 * once, guarded by inited, and every load then refreshes the header views. Tab selection and pager
 * paging are linked through listener objects that hold this activity.
 */
package com.welrolin.quba.topic.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welrolin.quba.R.id as ViewIds
import app.topic.TopicHelper
import app.util.DisplayUtils
import app.util.StringUtils
import app.util.UserUtils

import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.ScreenUtils
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.topic.search.TopicDetail
import com.welrolin.quba.view.CommonTabLayout
import com.welrolin.quba.view.MyViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.MaterialHeader

import javax.inject.Inject

class TopicDetailActivity : BaseActivity(), TopicDetailPresent.TopicDetailViewListener, View.OnClickListener {

    var topicName: String? = null
    /**
     * Falls back to -1 when the intent has no id extra, or there is no intent at all.
     */
    var topicId: Long = 0
    var pendingTopicId: Int = 0
    var topicDetail: TopicDetail? = null
    @Inject
    var detailPresent: TopicDetailPresent? = null
    var currentSelect: Int = 0
    /**
     * Screen height in pixels, set in onCreate before the detail request is issued.
     */
    var limit: Int = 0
    /**
     * Guards the one-time setup in onDetailLoaded. listTitle and mFragments only append, so
     * running setup twice would double the tabs and pages.
     */
    private var inited: Boolean = false
    private val listTitle = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    val fragments: List<Fragment> get() = mFragments

    private fun handleIntent() {
        topicName = intent?.getStringExtra(KEY_TOPIC_NAME)
        topicId = intent?.getLongExtra(KEY_TOPIC_ID, -1) ?: -1
    }

    private fun initAppBarLayout() {
        findViewById<AppBarLayout>(ViewIds.appBarLayout)
                .addOnOffsetChangedListener(AppBarOffsetListener(this))
    }

    /**
     * Builds one TopicPostFragment per tab, passing the current topicName and a key_type from 1 to
     * 5. Tab index i therefore pairs with key_type i+1, so tab index 2 gets key_type 3.
     */
    private fun initFragment() {
        for (i in 1..5) {
            val fragment = TopicPostFragment()
            val bundle = Bundle()
            bundle.putString("topicName", topicName)
            bundle.putInt("key_type", i)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }
        findViewById<MyViewPager>(ViewIds.viewpager)
                .setAdapter(MyFragmentAdapter(supportFragmentManager))
        // With five pages, a limit of 5 keeps every page attached when switching tabs.
        findViewById<MyViewPager>(ViewIds.viewpager)
                .setOffscreenPageLimit(5)
        initClick()
        findViewById<ImageView>(ViewIds.addPost).setOnClickListener(PostTopicClickListener(this))
    }

    /**
     * Adds five titles in the same order as the fragments from initFragment, so tab position and
     * pager position share one index. The first tab is selected at the end.
     */
    private fun initTabLayout() {
        listTitle.add("热门")
        listTitle.add("最新")
        listTitle.add("最赞")
        listTitle.add("视频")
        listTitle.add("图片")

        findViewById<CommonTabLayout>(ViewIds.tabLayout).setTabSize(3)
        for (i in 0 until listTitle.size) {
            findViewById<CommonTabLayout>(ViewIds.tabLayout)
                    .addTab(i, listTitle[i])
        }
        findViewById<CommonTabLayout>(ViewIds.tabLayout).selectFirstTab()
    }

    internal fun initActionBar() {
        findViewById<ImageView>(ViewIds.toolbarBack).setImageResource(R.drawable.nav_back_white)
        findViewById<ImageView>(ViewIds.toolbarBack).setOnClickListener(BackClickListener(this))
        findViewById<ImageView>(ViewIds.toolbarDetail).setImageResource(R.drawable.nav_more_white)
        findViewById<ImageView>(ViewIds.toolbarDetail).setOnClickListener(MoreActionClickListener(this))
    }

    /**
     * Called from initFragment once the pager's adapter is in place.
     */
    fun initClick() {
        findViewById<CommonTabLayout>(ViewIds.tabLayout)
                .setOnSelectedCallBack(TabSelectedListener(this))

        findViewById<MyViewPager>(ViewIds.viewpager)
                .setOnPageChangeListener(PageChangeListener(this))
    }

    /**
     * Only the creator label is registered with this listener, in onDetailLoaded. It opens the
     * creator's home page, passing null if no detail has loaded.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.topicCreator) {
            UserUtils.openHomePage(this, topicDetail?.creator)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        handleIntent()
        limit = ScreenUtils.getScreenHeight(this)
        // A non-empty name wins over the id. A launch through startWithId carries no name, so it
        // loads by id; an empty name with no id loads id -1.
        if (!TextUtils.isEmpty(topicName)) {
            detailPresent?.loadTopicDetailInfo(topicName!!)
        } else {
            detailPresent?.loadtopicDetailbyId(topicId)
        }
        // Gives the pager inside the NestedScrollView a fixed height of one screen.
        val layoutParams = findViewById<MyViewPager>(ViewIds.viewpager).layoutParams
        layoutParams.height = ScreenUtils.getScreenHeight(this)
        findViewById<MyViewPager>(ViewIds.viewpager).layoutParams = layoutParams
        findViewById<NestedScrollView>(ViewIds.nestScrollView)
                .setOnScrollChangeListener(NestedScrollLoadListener(this))
    }

    /**
     * Serves pages straight from mFragments, so its count is 0 before setup and 5 after it.
     */
    inner class MyFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(i: Int): Fragment {
            return mFragments[i]
        }
    }

    /**
     * A null detail is ignored and leaves the screen as it was.
     */
    override fun onDetailLoaded(detail: TopicDetail?) {
        if (detail != null) {
            this.topicDetail = detail
            // Set before initFragment, so the fragments of an activity started by id still receive
            // the loaded name.
            topicName = detail.topicName
            if(!inited) {
                initTabLayout()
                initFragment()
                initActionBar()
                initAppBarLayout()
                inited = true
            }
            // The refresh header and its listener are replaced on every load, unlike the guarded
            // setup above.
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout).setRefreshHeader(
                    MaterialHeader(this).apply {
                        setShowBezierWave(false)
                    } as RefreshHeader
            )
            findViewById<SmartRefreshLayout>(ViewIds.refreshLayout)
                    .setOnRefreshListener(RefreshListener(this))
            // An empty cover URL hides the cover view rather than leaving an earlier image.
            if (TextUtils.isEmpty(detail.cover)) {
                findViewById<ImageView>(ViewIds.topicCoverView).visibility = View.GONE
            } else {
                findViewById<ImageView>(ViewIds.topicCoverView).visibility = View.VISIBLE
                Glide.with(this).load(detail.cover).into(findViewById<ImageView>(ViewIds.topicCoverView))
            }
            if (!TextUtils.isEmpty(detail.headerCover)) {
                Glide.with(this).load(detail.headerCover)
                        .into(findViewById<ImageView>(ViewIds.topicHeaderCoverView))
            }
            findViewById<TextView>(ViewIds.bigTopicTitle).text =
                    TopicHelper.wrapTag(detail.topicName)
            findViewById<TextView>(ViewIds.topicCreator).text = detail.creator?.nickName

            // Read, post and join counts, each formatted by StringUtils.formatCount and joined
            // with middle dots.
            val descText = ("阅读 ${StringUtils.formatCount(detail.readCount)} · 发帖 ${StringUtils.formatCount(detail.postCount)} · 参与 ${StringUtils.formatCount(detail.joinCount)}")
            findViewById<TextView>(ViewIds.readDesc).text = descText

            // The header cover is 233dp tall without a summary and 270dp with one.
            val layoutParams = findViewById<ImageView>(ViewIds.topicHeaderCoverView).layoutParams
            if (TextUtils.isEmpty(detail.summary)) {
                findViewById<TextView>(ViewIds.summaryTv).visibility = View.GONE
                findViewById<TextView>(ViewIds.closeDesc).visibility = View.GONE
                layoutParams.height = DisplayUtils.dpToPx(233f)
            } else {
                findViewById<TextView>(ViewIds.summaryTv).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.summaryTv).text = detail.summary
                layoutParams.height = DisplayUtils.dpToPx(270f)
            }
            findViewById<ImageView>(ViewIds.topicHeaderCoverView).layoutParams =
                    layoutParams
            findViewById<TextView>(ViewIds.topicCreator).setOnClickListener(this)
        }
    }

    companion object {
        /**
         * Does nothing when the context or the name is null. An empty name still starts the
         * activity, which then loads id -1.
         */
        fun startWithName(context: Context?, topicName: String?) {
            if(context != null && topicName != null) {
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra(KEY_TOPIC_NAME, topicName)
                context.startActivity(intent)
            }
        }

        /**
         * Both aliases delegate to startWithId.
         */
        fun start(context: Context?, topicId: Long) = startWithId(context, topicId)

        fun openTopicDetail(context: Context?, topicId: Long) = startWithId(context, topicId)

        fun startWithId(context: Context?, topicId: Long) {
            if (context != null) {
                val intent = Intent(context, TopicDetailActivity::class.java)
                intent.putExtra(KEY_TOPIC_ID, topicId)
                context.startActivity(intent)
            }
        }

        /**
         * Scales only the alpha channel and keeps red, green and blue, with ratio clamped to 0..1.
         * For example, alpha 255 at ratio 0.5 gives 127, ratio 1.7 keeps 255, and ratio -0.2 gives
         * 0.
         */
        fun scaleColorAlpha(color: Int, ratio: Float): Int {
            var newRatio = ratio
            if (newRatio < 0) {
                newRatio = 0f
            }

            if (newRatio > 1) {
                newRatio = 1f
            }

            val red = Color.red(color)
            val greed = Color.green(color)
            val blue = Color.blue(color)
            // toInt truncates toward zero, so 127.5 becomes 127. A NaN ratio passes both checks
            // and yields alpha 0.
            val newAlpha = (Color.alpha(color) * newRatio).toInt()
            return Color.argb(newAlpha, red, greed, blue)
        }

        /**
         * Extra keys that handleIntent reads back from the launch intent.
         */
        const val KEY_TOPIC_NAME = "key_topic_name"

        const val KEY_TOPIC_ID = "key_topic_id"
    }
}
