/*
 * Wallet screen with three record tabs, index 0 to 2, and a header showing the matching balance.
 * onCreate builds one WalletRecordFragment per tab, binds the tab layout to the pager, wires the
 * listener classes and starts an async wallet info load. Tab taps and page swipes both end in
 * selectPosition, which stores selectionPos and rewrites the header from walletInfo.
 * WalletInfoCallback later stores fresh info through refreshWalletView. The listeners read
 * selectionPos and mFragments to pick the withdraw action and the fragment to refresh.
 */
package com.welrolin.quba.recharge.wallet

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import app.api.ObserverFactory
import app.api.ApiServices
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_walllet.*

class WalletActivity : BaseActivity() {

    /**
     * 当前选择的 tab
     */
    internal var selectionPos = 0

    // Last wallet summary from the server; null until the first load returns, and until then every
    // amount shows as zero.
    internal var walletInfo: WalletInfo? = null

    /**
     * fragment 列表
     */
    internal val mFragments = ArrayList<Fragment>()

    // Tab titles, in the same index order as mFragments.
    private val listTitle = arrayOf("零钱明细", "金币明细", "打赏明细")

    /**
     * fragment 适配器
     */
    inner class MyFragmentAdapter(fm: android.support.v4.app.FragmentManager) : FragmentPagerAdapter(fm) {

        // Page count and order come straight from mFragments, so page i is the fragment with
        // record type i.
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItem(i: Int): android.support.v4.app.Fragment {
            return mFragments[i]
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walllet)
        // Fragments and adapter must exist before initTabLayout binds the tab layout to the pager.
        initFragment()
        initTabLayout()
        initClick()
        // Asynchronous: the header is first filled with zeros and is updated when the reply
        // arrives.
        loadWalletInfo()

        refreshLayout.apply {
            setRefreshHeader(com.scwang.smartrefresh.layout.header.MaterialHeader(this@WalletActivity).apply { setShowBezierWave(false) })
            setOnRefreshListener(RefreshListener(this@WalletActivity))
        }

        toolbarDetail.setOnClickListener(RuleClickListener(this@WalletActivity))
    }

    // Positions 0 and 2 show amounts stored as integer hundredths, and 1 shows a plain coin count.
    // Any other position blanks every header text.
    @SuppressLint("SetTextI18n")
    internal fun selectPosition(position: Int) {
        selectionPos = position

        // 设置标题
        moneyTitle.text = when (position) {
            0 -> "零钱余额"
            1 -> "金币余额"
            2 -> "打赏收益"
            else -> ""
        }

        // 设置金额
        moneyNumber.text = when (position) {
            // Divides by 100 as Float, e.g. balance 12345 → "123.45", and 0 → "0.0".
            0 -> ((walletInfo?.balance ?: 0L).toFloat() / 100).toString()
            1 -> (walletInfo?.goldCoin ?: 0L).toString()
            2 -> ((walletInfo?.reward ?: 0L).toFloat() / 100).toString()
            else -> ""
        }

        // 设置金额单位
        moneyUnit.text = when (position) {
            0 -> "元"
            1 -> "金币"
            2 -> "元"
            else -> ""
        }

        // 设置累计获得
        totalMoney.text = when (position) {
            0 -> "累积赚取" + ((walletInfo?.totalBalance ?: 0L).toFloat() / 100) + "元 零钱"
            1 -> "累计赚取 " + (walletInfo?.totalGoldCoin ?: 0L) + "个 金币"
            2 -> "累计获得" + ((walletInfo?.totalReward
                    ?: 0L).toFloat() / 100) + "元 打赏收益"
            else -> ""
        }

        // 设置说明
        titleDesc.text = when (position) {
            0 -> "说明：金币兑换的零钱，1元起提"
            1 -> "说明：10000金币=1元"
            2 -> "说明：打赏金额提现无限制"
            else -> ""
        }

        // 设置提现
        withdraw.text = when (position) {
            0 -> "立即提现"
            1 -> "兑换现金"
            2 -> "打赏提现"
            else -> ""
        }
    }

    /**
     * 初始化 Fragment
     */
    private fun initFragment() {
        mFragments.add(WalletRecordFragment().apply {
            arguments = (Bundle().apply {
                putInt("type", 0)
            })
        })
        mFragments.add(WalletRecordFragment().apply {
            arguments = (Bundle().apply {
                putInt("type", 1)
            })
        })
        mFragments.add(WalletRecordFragment().apply {
            arguments = (Bundle().apply {
                putInt("type", 2)
            })
        })
        viewpager.adapter = MyFragmentAdapter(supportFragmentManager)
        // With three pages this keeps all of them alive, so each fragment keeps its loaded list
        // while off screen.
        viewpager.offscreenPageLimit = 2
        initClick()
    }

    /**
     * 初始化 TabLayout
     */
    private fun initTabLayout() {
        tabLayout.setViewPager(viewpager, listTitle)
        // The start tab comes from the extra set by start(), defaulting to 0.
        val pos = intent?.getIntExtra(PAGE_KEY, 0) ?: 0
        tabLayout.setCurrentTab(pos)
        tabLayout.invalidate()
        // Sets the header before any wallet info has arrived; the pager then jumps without scroll
        // animation.
        selectPosition(pos)
        viewpager.setCurrentItem(pos, false)
    }

    private fun initClick() {
        // 返回
        toolbarBack.setOnClickListener(BackClickListener(this))

        // tab 切换
        tabLayout.setOnTabSelectListener(TabSelectListener(this))

        // 左右切换页面
        viewpager.setOnPageChangeListener(PageChangeListener(this))

        // 提现
        withdraw.setOnClickListener(WithdrawClickListener(this))
    }

    // Exchanges the whole coin balance, narrowed from Long to Int, or 0 if nothing has loaded. The
    // reply goes to ExchangeCallback on the main thread.
    internal fun exchangeMoney() {
        ApiServices.getWalletService().exchangeGoldCoin(walletInfo?.goldCoin?.toInt()
                ?: 0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(ExchangeCallback(this@WalletActivity)).createObserver())
    }

    // Fetches on the IO scheduler and delivers on the main thread to WalletInfoCallback, which
    // calls refreshWalletView.
    internal fun loadWalletInfo() {
        ApiServices.getWalletService().walletInfo.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(WalletInfoCallback(this@WalletActivity)).createObserver())
    }

    // A null reply keeps the previous info and leaves the header as it is.
    fun refreshWalletView(walletInfo: WalletInfo?) {
        if (walletInfo == null) {
            return
        }
        this.walletInfo = walletInfo
        // Re-renders the header for the tab still selected.
        selectPosition(selectionPos)
    }

    companion object {

        /**
         * @param page 显示的标签的位置，0=零钱明细，1=金币明细，2=打赏明细
         */
        @JvmOverloads
        fun start(context: Context?, page: Int = 0) {
            // Does nothing when context is null.
            context?.apply {
                val intent = Intent(this, WalletActivity::class.java)
                intent.putExtra(PAGE_KEY, page)
                this.startActivity(intent)
            }
        }

        /**
         * Intent extra key that initTabLayout reads for the start tab.
         */
        const val PAGE_KEY = "page"

        /**
         * Opens the wallet on a record tab (1 = 金币明细), where the coins are exchanged.
         */
        fun exchangeMoney(context: Context?, page: Int) {
            // Same as start; no exchange request is sent here.
            start(context, page)
        }
    }
}
