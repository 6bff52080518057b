package com.welrolin.quba.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrolin.quba.R
import com.welrolin.quba.adapter.TabPagerAdapter
import com.welrolin.quba.chat.PrivateMessageFragment
import com.welrolin.quba.view.CommonTabLayout

/**
 * The messages pager on the common tab strip: the private inbox and my messages, with the tab bar
 * and the pager kept in step by CommonTabClickRelay and CommonPagerChangeListener.
 */
class CommonMessagePagerFragment : Fragment() {

    private val titles = arrayListOf("私信", "消息")
    private val pages = arrayListOf<Fragment>(PrivateMessageFragment(), MyMessageFragment())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_common_message_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<CommonTabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        tabLayout.setTabSize(titles.size)
        titles.forEachIndexed { i, title -> tabLayout.addTab(i, title) }
        viewPager.adapter = TabPagerAdapter(childFragmentManager).apply { setData(pages, titles) }
        tabLayout.setOnSelectedCallBack(CommonTabClickRelay(this))
        viewPager.addOnPageChangeListener(CommonPagerChangeListener(this))
        tabLayout.selectFirstTab()
    }
}
