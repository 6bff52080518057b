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
import com.welrolin.quba.notice.MessageRedClearEvent
import com.welrolin.quba.notice.MessageRedInfo
import com.welrolin.quba.view.ExitTabLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The messages tab (MainActivity's third page, also MyMessageActivity): a tab strip over the
 * private inbox and my messages. MessageRedInfo puts a red dot on the my-messages tab; opening that
 * page clears it and posts MessageRedClearEvent for the bottom bar.
 */
class MessagePagerFragment : Fragment() {

    private val titles = arrayListOf("私信", "消息")
    private val pages = arrayListOf<Fragment>(PrivateMessageFragment(), MyMessageFragment())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<ExitTabLayout>(R.id.tabLayout)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        val screenWidth = resources.displayMetrics.widthPixels
        tabLayout.setTabSize(titles.size)
        titles.forEachIndexed { i, title ->
            // As in the circle tab: the first tab is pushed towards the middle, the next follows.
            tabLayout.addTab(i, title, null, if (i == 0) screenWidth / 2f - 240f else 116f, false)
        }
        tabLayout.highlightTab(0)
        viewPager.adapter = TabPagerAdapter(childFragmentManager).apply { setData(pages, titles) }
        tabLayout.setOnSelectedCallBack(TabSelectToPagerListener(this))
        viewPager.addOnPageChangeListener(ExitPagerChangeListener(this))
        viewPager.addOnPageChangeListener(RedDotClearListener())
        view.post(ExitTabInitRunnable(this))
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedPointEvent(event: MessageRedInfo) {
        view?.findViewById<ExitTabLayout>(R.id.tabLayout)?.setRedDotVisible(true, MY_MESSAGE_PAGE)
    }

    /** Opening my messages clears its dot and the bottom bar's. */
    private inner class RedDotClearListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (position == MY_MESSAGE_PAGE) {
                view?.findViewById<ExitTabLayout>(R.id.tabLayout)?.setRedDotVisible(false, MY_MESSAGE_PAGE)
                EventBus.getDefault().post(MessageRedClearEvent())
            }
        }
    }

    companion object {
        const val MY_MESSAGE_PAGE = 1
    }
}
