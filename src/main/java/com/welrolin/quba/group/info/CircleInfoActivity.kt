/*
 * Shows a circle's details: a header filled from the circle passed in the launching intent, two
 * paged tabs backed by a members fragment and a contribution fragment, and a bottom bar whose text
 * depends on the open tab and the user's status in the circle. onCreate reads the intent extras
 * first, then builds the pages, tabs, click handlers, header and bottom bar, all of which read
 * circleDetail. Tab and page listeners set currentSelect, whose setter redraws the bottom bar, and
 * JoinResultCallback redraws it again after a successful join.
 */
package com.welrolin.quba.group.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welrolin.quba.R
import com.welrolin.quba.activity.login.LoginActivity
import com.welrolin.quba.group.info.contribution.ContributionFragment
import com.welrolin.quba.group.info.memberlist.CircleInfoMembersFragment
import com.welrolin.quba.model.CircleInfo
import com.welrolin.quba.view.CommonTabLayout
import com.welrolin.quba.view.MyViewPager
import mvp.BaseMvpActivity
import mvp.BasePresent
import mvp.annotation.InjectPresenter

class CircleInfoActivity : BaseMvpActivity<BasePresent>(), ICircleInfoData {

    private val listTitle = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    private var scrollRange: Long = 0
    var selectFragment: String? = null

    @InjectPresenter
    var infoPresent: CircleInfoPresenter? = null

    internal var circleDetail: CircleInfo? = null
    /**
     * Setting this redraws the bottom bar at once, so it must only be assigned after
     * setContentView has run.
     */
    var currentSelect: Int = 0
        set(value) {
            field = value
            initBottomLayout()
        }


    private fun clickLogin() {

        val intent = Intent(this@CircleInfoActivity, LoginActivity::class.java)
        startActivity(intent)

    }

    internal fun initBottomLayout() {

        findViewById<RelativeLayout>(R.id.bottomLayout).visibility = View.VISIBLE
        // The bar is made visible first and each branch either fills in its text or hides it
        // again; for example tab 0 with a null circleDetail reaches the else branch and hides it.
        when (currentSelect) {

            0 -> {

                when (circleDetail?.userStatus) {

                    "chief" -> {

                        val textView = findViewById<TextView>(R.id.applyLeaderText)
                        textView.text = "点击处理盟主申请哦"

                        val rightIcon = findViewById<TextView>(R.id.rightIcon)
                        rightIcon.text = "立即处理"

                    }

                    "member" -> {

                        val textView = findViewById<TextView>(R.id.applyLeaderText)
                        textView.text = "点击申请盟主 >>"

                        val rightIcon = findViewById<TextView>(R.id.rightIcon)
                        rightIcon.text = "立即申请"

                    }

                    "passer-by" -> {

                        val textView = findViewById<TextView>(R.id.applyLeaderText)
                        textView.text = "点击申请盟主 >>"

                        val rightIcon = findViewById<TextView>(R.id.rightIcon)
                        rightIcon.text = "立即申请"

                    }

                    else -> {

                        findViewById<RelativeLayout>(R.id.bottomLayout).visibility = View.GONE

                    }

                }

            }

            1 -> {

                val textView = findViewById<TextView>(R.id.applyLeaderText)
                // A missing circle or contribute value shows 0.
                textView.text = "你的本周累计活跃值${circleDetail?.contributeValue?:0}"

                val rightIcon = findViewById<TextView>(R.id.rightIcon)
                rightIcon.text = "活跃值"

            }

            else -> {

                findViewById<RelativeLayout>(R.id.bottomLayout).visibility = View.GONE

            }

        }

        // The click handler is reinstalled on every call.
        findViewById<RelativeLayout>(R.id.bottomLayout).setOnClickListener(BottomButtonClickListener(this@CircleInfoActivity))

    }

    private fun initClick() {

        findViewById<ImageView>(R.id.toolbarBack).setOnClickListener(FinishClickListener(this@CircleInfoActivity))
        findViewById<CommonTabLayout>(R.id.tabLayout).setOnSelectedCallBack(TabSelectListener(this@CircleInfoActivity))
        findViewById<MyViewPager>(R.id.viewpager).setOnPageChangeListener(PageChangeListener(this@CircleInfoActivity))

    }

    private fun initFragment() {

        // Page index 0 is the members fragment under the first title and index 1 the contribution
        // fragment, matching listTitle.
        mFragments.add(CircleInfoMembersFragment())
        mFragments.add(ContributionFragment())

        findViewById<MyViewPager>(R.id.viewpager).setAdapter(MyFragmentAdapter(supportFragmentManager))
        // With two pages this keeps both fragments attached instead of recreating them on swipe.
        findViewById<MyViewPager>(R.id.viewpager).offscreenPageLimit = 2

        initClick()

    }

    private fun initHeaderView() {

        findViewById<CircleInfoHeaderView>(R.id.headerView).bindData(circleDetail)

    }

    private fun initTabLayout() {

        listTitle.add("盟主")
        listTitle.add("贡献榜")
        // This tab count matches the two titles and the two fragments.
        findViewById<CommonTabLayout>(R.id.tabLayout).setTabSize(2)

        for (i in listTitle.indices) {

            findViewById<CommonTabLayout>(R.id.tabLayout).addTab(i, listTitle[i])

        }

        findViewById<CommonTabLayout>(R.id.tabLayout).selectFirstTab()

    }

    /**
     * Hands the same CircleInfo instance, or null, to readers of ICircleInfoData.
     */
    override fun getCircleInfo(): CircleInfo? {
        return circleDetail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_group_info)

        if (intent != null) {

            // The safe cast leaves circleDetail null when the extra is missing or of another type;
            // the header then stays unfilled and the bottom bar hidden.
            circleDetail = intent.getSerializableExtra(KEY_CIRCLE_INFO) as? CircleInfo
            selectFragment = intent.getStringExtra(KEY_SELECT_FRAGMENT)

        }

        // Intent extras are read before this so the header and bottom bar see the circle.
        initFragment()
        initTabLayout()
        initClick()
        initHeaderView()
        initBottomLayout()

        // Runs InitTabRunnable with the activity on the tab layout's queue about 300 ms later,
        // after the rest of onCreate has finished.
        findViewById<CommonTabLayout>(R.id.tabLayout).postDelayed(InitTabRunnable(this@CircleInfoActivity), 300)

    }

    companion object {

        const val KEY_CIRCLE_INFO = "key_circle_info"
        const val KEY_SELECT_FRAGMENT = "key_select_fragment"
        const val TAB_CONTRIBUTION = "contribution"

        /**
         * Does nothing when either argument is null; onCreate reads the circle back with
         * getSerializableExtra.
         */
        fun start(context: Context?, info: CircleInfo?) {

            if (context != null && info != null) {

                val intent = Intent(context, CircleInfoActivity::class.java)
                intent.putExtra(KEY_CIRCLE_INFO, info)
                context.startActivity(intent)

            }

        }

        /**
         * Same as start, but also passes the fragment key, which onCreate stores in
         * selectFragment.
         */
        fun startWithFragment(context: Context?, info: CircleInfo?, selectFragment: String) {

            if (context != null && info != null) {

                val intent = Intent(context, CircleInfoActivity::class.java)
                intent.putExtra(KEY_CIRCLE_INFO, info)
                intent.putExtra(KEY_SELECT_FRAGMENT, selectFragment)
                context.startActivity(intent)

            }

        }
    }

    /**
     * Inner so it can read mFragments; it returns the stored instances rather than creating new
     * fragments per position.
     */
    inner class MyFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {

            return mFragments[position]

        }

        override fun getCount(): Int {

            return mFragments.size

        }

    }

}
