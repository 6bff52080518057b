/*
 * Shows a full-screen, swipeable gallery of image URLs passed in through an Intent, with a "1/N"
 * counter, an optional post title, and buttons to view the original image, save it, or jump to the
 * post. The companion start methods pack the extras. onCreate reads them in getIntentData, which
 * then runs initView to set button visibility and initViewPager to build the pager, in that order.
 * Each page is a PostImageView tagged "pos-N". initIndex follows the selected page through
 * PreviewPageChangeListener, so the click handlers reach the visible image by that tag, and
 * tapping an image closes the activity.
 */
package com.welrolin.quba.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.welrolin.quba.R
import com.welrolin.quba.model.PostDetail
import app.util.PostUtil
import app.util.TouchAreaUtils
import com.welrolin.quba.view.PostImageView

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_preview_image.*

/**
 * 图片预览
 */
class PreviewImageActivity : BaseActivity(), View.OnClickListener {

    companion object {

        val urlArrayKey = "urlArray"
        val indexKey = "index"
        val localKey = "local"//是否本地图片
        val postTitleKey = "post_title"
        val postIdKey = "post_id"

        /**
         * Opens a post's remote images. A null context does nothing. A null post still starts the
         * activity, but with no URLs, title or id, so the pager is empty and the jump button is
         * hidden.
         */
        @JvmStatic
        fun startFromPost(context: Context?, pos: Int, post: PostDetail?) {
            if (context != null) {
                val intent = Intent(context, PreviewImageActivity::class.java)
                intent.putExtra(indexKey, pos)
                intent.putExtra(localKey, false)
                if (post != null) {
                    intent.putStringArrayListExtra(urlArrayKey, post.picUrls)
                    intent.putExtra(postTitleKey, post.title)
                    intent.putExtra(postIdKey, post.id)
                }
                context.startActivity(intent)
            }
        }

        /**
         * Marks the images as local, which hides the download, original-image and bottom bar views
         * in initView. No post id is passed, so postId stays 0 and the jump button is hidden.
         */
        @JvmStatic
        fun startFromUrls(context: Context?, pos: Int, urls: ArrayList<String>?) {
            if (context != null) {
                val intent = Intent(context, PreviewImageActivity::class.java)
                intent.putExtra(indexKey, pos)
                intent.putExtra(localKey, true)//数据来源于手机本地
                intent.putStringArrayListExtra(urlArrayKey, urls)
                context.startActivity(intent)
            }
        }

        /**
         * Like startFromPost but with an explicit list; a postId of 0 or less hides the jump
         * button.
         */
        @JvmStatic
        fun startFromUrlsAndPost(context: Context?, pos: Int, urls: ArrayList<String>?, postId: Long, postTitle: String?) {
            if (context != null) {
                val intent = Intent(context, PreviewImageActivity::class.java)
                intent.putExtra(indexKey, pos)
                intent.putExtra(localKey, false)
                intent.putStringArrayListExtra(urlArrayKey, urls)
                intent.putExtra(postTitleKey, postTitle)
                intent.putExtra(postIdKey, postId)
                context.startActivity(intent)
            }
        }

        /**
         * Static bridges let the nested listener and Java callers reach the private instance
         * methods.
         */
        @JvmStatic
        fun buildAtlasDesc(activity: PreviewImageActivity, size: Int, position: Int): CharSequence =
                activity.buildAtlasDesc(size, position)

        @JvmStatic
        fun refreshView(activity: PreviewImageActivity, position: Int) = activity.refreshView(position)
    }

    // Index of the page currently shown. It starts from the extra and is replaced on every page
    // selection, and onClick builds the "pos-N" tag from it.
    internal var initIndex: Int = 0
    private var local: Boolean = false
    // Keyed by image URL; refreshView only checks whether the current URL is a key.
    internal var originSeeMap: MutableMap<String, Boolean> = LinkedHashMap()
    internal var urls: ArrayList<String>? = null
    internal var adapter: SamplePagerAdapter? = null
    private var postTitle: String? = null
    private var postId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_image)
        getIntentData()
    }

    private fun getIntentData() {
        urls = intent.getStringArrayListExtra(urlArrayKey)
        postTitle = intent.getStringExtra(postTitleKey)
        postId = intent.getLongExtra(postIdKey, 0)
        initIndex = intent.getIntExtra(indexKey, 0)
        // A negative index becomes 0; an index past the end is handled in initViewPager.
        initIndex = Math.max(0, initIndex)
        local = intent.getBooleanExtra(localKey, false)
        initView()
        initViewPager()
    }

    private fun initView() {
        if (local) {
            download.visibility = View.GONE
            seeOriginPicTv.visibility = View.GONE
            bottomTopLayout.visibility = View.GONE
        } else {
            download.visibility = View.VISIBLE
            seeOriginPicTv.visibility = View.VISIBLE
            bottomTopLayout.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(postTitle)) {
            postTitleTv.visibility = View.GONE
        } else {
            postTitleTv.visibility = View.VISIBLE
            postTitleTv.text = postTitle
        }

        if (postId > 0) {
            jumpToOriginTv.visibility = View.VISIBLE
            jumpToOriginTv.setOnClickListener(this)
        } else {
            jumpToOriginTv.visibility = View.GONE
        }

        seeOriginPicTv.setOnClickListener(this)
        download.setOnClickListener(this)

        TouchAreaUtils.expandTouchAreaUniform(download, 20)
    }

    private fun initViewPager() {
        adapter = SamplePagerAdapter(local, urls)
        adapter?.clickAction = {
            finish()
        }
        viewPager.adapter = adapter
        // If the index is not below count, for example index 5 with 3 URLs or any index with no
        // URLs, the counter text is left unset and the pager stays on page 0.
        if (initIndex < adapter!!.count) {
            imageCountView.text = buildAtlasDesc(adapter!!.count, initIndex)
            viewPager.setCurrentItem(initIndex, false)
        }
        // Registered after the initial setCurrentItem, so onPageSelected does not fire for the
        // starting page, and refreshView first runs after a swipe.
        viewPager!!.addOnPageChangeListener(PreviewPageChangeListener(this))

    }

    class SamplePagerAdapter(var local: Boolean,
                             private val urls: List<String>?) : PagerAdapter() {
        private var consumer: Consumer<String>? = null
        var clickAction: (() -> Unit)? = null

        fun setConsumer(consumer: Consumer<String>) {
            this.consumer = consumer
        }

        override fun getCount(): Int {
            // A null or empty list gives 0 pages.
            return if (urls != null && urls.size > 0) urls.size else 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = PostImageView(container.context).apply {
                // onClick finds this page again with findViewWithTag and this tag, so the format
                // must match "pos-$initIndex" there.
                tag = "pos-$position"
                clickAction = {
                    this@SamplePagerAdapter.clickAction?.invoke()
                }
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // urls!! cannot throw for a null list: count is then 0, so the pager instantiates no
            // pages.
            imageView.setSource(local, urls!!.get(position) ?: "")//这里设置图片的url,图片段自动加载,并展示
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page
            // rather than reuse them.
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }


    private fun buildAtlasDesc(size: Int, position: Int): CharSequence {
        // Converts the 0-based position to 1-based, e.g. position 0 of 5 gives "1/5".
        return (position + 1).toString() + "/" + size
    }

    private fun refreshView(position: Int) {
        // Hides the original-image button for local images and any URL already recorded in originSeeMap.
        if (local || originSeeMap.containsKey(urls?.get(position))) {
            seeOriginPicTv.visibility = View.GONE
        } else {
            seeOriginPicTv.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.jumpToOriginTv -> {
                PostUtil.openPostDetailById(this, postId, false)
            }
            R.id.seeOriginPicTv -> {
                // The lookup returns null if no attached view has the tag, and the is-check then
                // skips the call.
                val imageView = viewPager.findViewWithTag<PostImageView>("pos-$initIndex")
                if (imageView is PostImageView) {
                    imageView.loadImage(ShowDownloadAction(this))
                }
            }
            R.id.download -> {
                val imageView = viewPager.findViewWithTag<PostImageView>("pos-$initIndex")
                if (imageView is PostImageView) {
                    imageView.saveImage(DownloadSuccessCallback(this))

                }
            }
        }
    }

    class PreviewPageChangeListener(val activity: PreviewImageActivity) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // initIndex is set first so later button clicks act on the newly selected page.
            activity.initIndex = position
            activity.imageCountView.text = activity.buildAtlasDesc(activity.adapter?.count
                    ?: 0, position)
            activity.refreshView(position)

        }
    }

}
