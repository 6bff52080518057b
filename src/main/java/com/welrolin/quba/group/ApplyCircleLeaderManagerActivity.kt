/*
 * Hosts two ContributionFragment pages, with groupId 1 and 2, in a ViewPager kept in step with a
 * two-tab CommonTabLayout. It also exposes the circle passed to start through CircleInfoProvider.
 * onCreate reads the extra, then builds the fragments, tabs and listeners. TabSelectedListener
 * records currentSelect and moves the pager when a tab is picked.
 */
package com.welrolin.quba.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.welrolin.quba.R
import com.welrolin.quba.group.info.CircleInfoProvider
import com.welrolin.quba.group.info.contribution.ContributionFragment
import com.welrolin.quba.model.CircleInfo
import kotlinx.android.synthetic.main.acitivity_leader_manager.*

class ApplyCircleLeaderManagerActivity : mvp.BaseMvpActivity<mvp.BasePresent>(), CircleInfoProvider {
    companion object LAUNCHER {
        const val EXTRA_CIRCLE_INFO = "key_circle_info"

        fun start(context: Context?, info: CircleInfo?) {
            if (context == null || info == null) return

            val intent = Intent(context, ApplyCircleLeaderManagerActivity::class.java)
            intent.putExtra(EXTRA_CIRCLE_INFO, info)
            context.startActivity(intent)
        }
    }

    private var circleInfo: CircleInfo? = null

    private val listTitle = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    // Index of the last tab picked, written by TabSelectedListener.
    var currentSelect = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_leader_manager)

        intent?.also {
            circleInfo = it.getSerializableExtra(EXTRA_CIRCLE_INFO) as? CircleInfo
        }

        initFragment()
        initTabLayout()
        initClick()
    }

    // Lets hosted fragments read the circle; it is null if the extra was missing or was not a
    // CircleInfo.
    override fun getCircleInfo(): CircleInfo? {
        return circleInfo
    }

    private fun initFragment() {
        fragments.add(ContributionFragment().also { it.groupId = 1 })
        fragments.add(ContributionFragment().also { it.groupId = 2 })

        viewpager.adapter = MyFragmentAdapter(supportFragmentManager)
        // A limit of 2 keeps both pages alive, so neither fragment is destroyed while the other is
        // shown.
        viewpager.offscreenPageLimit = 2

        initClick()
    }

    private fun initTabLayout() {
        // Title order must match fragments: index 0 is the groupId 1 page and index 1 is the
        // groupId 2 page.
        listTitle.add("待审核")
        listTitle.add("盟主")

        tabLayout.setTabSize(2)

        for (i in listTitle.indices) {
            tabLayout.addTab(i, listTitle[i])
        }
        tabLayout.selectFirstTab()
    }

    private fun initClick() {
        toolbarBack.setOnClickListener(CloseManagerClickListener(this))
        tabLayout.setOnSelectedCallBack(TabSelectedListener(this))
        viewpager.setOnPageChangeListener(ManagerPageChangeListener(this))
    }

    // Serves pages straight from fragments, so the page count and order follow that list.
    inner class MyFragmentAdapter(fm: FragmentManager):
            FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }
    }
}
