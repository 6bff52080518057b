package com.welrolin.quba.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.banner.MainFragmentPositionClickEvent
import com.welrolin.quba.model.BannerData
import com.welrolin.quba.topic.search.TopicDetail
import app.util.DisplayUtils
import com.zhpan.bannerview.BannerViewPager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Custom RelativeLayout that shows a non-looping, auto-playing banner pager together with up to
 * three topic labels. The init block inflates the layout into this view and configures the pager.
 * refreshBanner, which loadBanners also calls, copies the incoming list and hands it to the pager.
 * refreshTopic fills topic slots 1 to 3 with names, tag icons and click listeners. itemView is
 * simply this view, so every lookup searches the inflated children. Two event-bus subscriber
 * methods take position and NotifyBanner events.
 */
class RecommendBannerViewHolder @JvmOverloads constructor(context: Context?,
                                                          attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * refreshBanner skips all of its work while this is true.
     */
    var once = false

    /**
     * Replaced by a new list on each refreshBanner call that passes the once check, so earlier
     * items are dropped.
     */
    var bannerList: MutableList<BannerData>? = null
    private lateinit var viewPager: BannerViewPager<BannerData, RecommendBannerViewHolder2>
    /**
     * Last list passed to refreshTopic; when it is null, no slot is touched.
     */
    var tagList: List<TopicDetail>? = null

    init {
        // Inflates into this layout itself, so the findViewById calls below search its new
        // children.
        View.inflate(getContext(), R.layout.listitem_recommend_banner, this)
        // Full width, with the height wrapping the content; set here rather than left to the
        // parent.
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewPager = findViewById(ViewIds.viewPager)
        viewPager.apply {
            // Pages advance automatically with an interval of 6000 and a scroll duration of 1000,
            // and do not wrap from last to first. RecommendBannerHolderFactory builds the holder
            // for each page.
            setCanLoop(false)
                    .setIndicatorColor(DisplayUtils.getColor2(R.color.color_66), DisplayUtils.getColor2(R.color.white))
                    .setRoundCorner(0)
                    .setScrollDuration(1000)
                    .setCanLoop(false)
                    .setHolderCreator(RecommendBannerHolderFactory)
                    .setAutoPlay(true)
                    .setInterval(6000)
                    .setOnPageChangeListener(RecommendBannerIndicator())

        }
    }

    /**
     * The list is copied only when its first element exists and is non-null; otherwise the pager
     * gets an empty list. Example: null, an empty list or a list starting with null all give zero
     * pages, while [a, b] gives two. Null elements after the first are kept.
     */
    fun refreshBanner(list: List<BannerData>?) {
        if (!once) {
            bannerList = ArrayList()
            if (list?.getOrNull(0) != null) {
                bannerList?.addAll(list)
            }
            viewPager.create(bannerList)
        }
    }

    /**
     * Same as refreshBanner; its result is Unit.
     */
    fun loadBanners(list: List<BannerData>?) = refreshBanner(list)

    /**
     * Slots are filled from indexes 0, 1 and 2. If the list is shorter than three, the remaining
     * slots keep whatever they showed before, and items past the third are ignored.
     */
    fun refreshTopic(topicDetailList: List<TopicDetail>?) {
        tagList = topicDetailList
        tagList?.apply {
            getOrNull(0)?.apply {
                itemView.findViewById<TextView>(ViewIds.topic1).text = "#${this.name}"

                // tagType 1, 2 and 3 show the hot, hottest and new icons; any other value sets the
                // icon to GONE, which frees its space in the layout.
                when (tagType) {
                    1 -> {
                        itemView.findViewById<ImageView>(ViewIds.image1).visibility = View.VISIBLE

                        itemView.findViewById<ImageView>(ViewIds.image1).apply {
                            setImageResource(R.drawable.tag_hot)
                        }
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(ViewIds.image1).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image1).apply {
                            setImageResource(R.drawable.tag_hottest)
                        }
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(ViewIds.image1).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image1).apply {
                            setImageResource(R.drawable.tag_new)
                        }
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.image1).visibility = View.GONE
                    }
                }
                // The listener receives both the topic item and this view; slots 2 and 3 use the B
                // and C listener classes in the same way.
                itemView.findViewById<TextView>(ViewIds.topic1).setOnClickListener(TopicDetailClickListenerA(this,this@RecommendBannerViewHolder))
            }
            // Same pattern as slot 1, writing to topic2 and image2.
            getOrNull(1)?.apply {
                itemView.findViewById<TextView>(ViewIds.topic2).text = "#${this.name}"

                when (tagType) {
                    1 -> {
                        itemView.findViewById<ImageView>(ViewIds.image2).visibility = View.VISIBLE

                        itemView.findViewById<ImageView>(ViewIds.image2).apply {
                            setImageResource(R.drawable.tag_hot)
                        }
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(ViewIds.image2).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image2).apply {
                            setImageResource(R.drawable.tag_hottest)
                        }
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(ViewIds.image2).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image2).apply {
                            setImageResource(R.drawable.tag_new)
                        }
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.image2).visibility = View.GONE
                    }
                }
                itemView.findViewById<TextView>(ViewIds.topic2).setOnClickListener(TopicDetailClickListenerB(this,this@RecommendBannerViewHolder))
            }
            // Same pattern, writing to topic3 and image3; setText here has the same effect as
            // assigning text.
            getOrNull(2)?.apply {
                itemView.findViewById<TextView>(ViewIds.topic3).setText("#${this.name}")

                when (tagType) {
                    1 -> {
                        itemView.findViewById<ImageView>(ViewIds.image3).visibility = View.VISIBLE

                        itemView.findViewById<ImageView>(ViewIds.image3).apply {
                            setImageResource(R.drawable.tag_hot)
                        }
                    }
                    2 -> {
                        itemView.findViewById<ImageView>(ViewIds.image3).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image3).apply {
                            setImageResource(R.drawable.tag_hottest)
                        }
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(ViewIds.image3).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.image3).apply {
                            setImageResource(R.drawable.tag_new)
                        }
                    }
                    else -> {
                        itemView.findViewById<ImageView>(ViewIds.image3).visibility = View.GONE
                    }
                }
                itemView.findViewById<TextView>(ViewIds.topic3).setOnClickListener(TopicDetailClickListenerC(this, this@RecommendBannerViewHolder))
            }
            // Set whenever tagList is non-null, even when it is empty, and the same
            // EventPostClickListener reference is attached on every call.
            itemView.findViewById<TextView>(ViewIds.hotTopic).setOnClickListener(EventPostClickListener)
        }
    }
    /**
     * EventBus delivers this on the main thread, and only while this view is registered with the
     * bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBannerNofity(ev: MainFragmentPositionClickEvent) {
        val position = ev.toPosition

    }

    /**
     * Overload for NotifyBanner events, also delivered on the main thread; EventBus picks the
     * method by its parameter type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBannerNofity(ev: NotifyBanner) {

    }

    /**
     * Points to this layout, so the lookups in refreshTopic search this view's own children. It is
     * initialized after the init block, so it is usable only once construction has finished.
     */
    var itemView: View = this
}
