/*
 * Shows one of three balances and sends a cash-out request for a fixed amount, after the user
 * links a WeChat account through UMeng. onCreate reads the start type and then starts the
 * bind-status and wallet requests. Their observers are built from handler objects that receive
 * this activity, and refreshBindWechatInfo and refreshBalanceView are the public calls that update
 * the screen. The grid adapter and view holder read moneyList and selectPos from the activity. The
 * cached bindResponse decides whether tapping starts WeChat binding or sends a cash-out.
 */
package com.welrolin.quba.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ObserverFactory
import app.api.ApiServices
import app.util.AesUtils
import app.util.ToastUtil
import com.google.gson.Gson
import com.welrolin.quba.R
import com.welrolin.quba.model.LoginParam
import com.welrolin.quba.recharge.wallet.WalletInfo
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_withdraw.*
import mvp.BaseMvpActivity
import mvp.BasePresent

class WithdrawActivity : BaseMvpActivity<BasePresent>(), View.OnClickListener {

    companion object {
        /**
         * The balance kind travels as the startType extra, with the values refreshTitle lists; a
         * null context starts nothing.
         */
        fun start(context: Context?, type: Int) {
            if (context != null) {
                val intent = Intent(context, WithdrawActivity::class.java)
                intent.putExtra("startType", type)
                context.startActivity(intent)
            }
        }

        @JvmField
        val REWARD_TYPE = "dashang"
    }

    /**
     * Stays null until a bind status is passed in; while it is null, onClick neither starts
     * binding nor sends a cash-out.
     */
    private var bindResponse: BindWechatResponse? = null
    var adapte = WithdrawListAdapter()
    private var startType: Int = 0
    /**
     * Index into moneyList. The setter writes to views, so it may only run after setContentView,
     * and the initial 0 does not run it. Indexes 0 to 2 each get their own tips, while every
     * higher index (30, 50, 100) shares one text.
     */
    private var selectPos = 0
        set(value) {
            field = value
            when (field) {
                0 -> {
                    itemTipsTitle.text = "1元提现兑换说明"
                    itemTipsDesc.text = "用户连续登陆5天可获得1次提现机会，提现后可提现机会重新计时（即需要再登陆5天）"
                }
                1 -> {
                    itemTipsTitle.text = "5元提现兑换说明"
                    itemTipsDesc.text = "用户连续登陆10天可获得1次提现机会，提现后可提现机会重新计时（即需要再登陆5天）"
                }
                2 -> {
                    itemTipsTitle.text = "10元提现兑换说明"
                    itemTipsDesc.text = "用户连续登陆20天可获得1次提现机会，提现后可提现机会重新计时（即需要再登陆5天）"
                }
                else -> {
                    itemTipsTitle.text = "30元、50元、100元提现兑换说明"
                    itemTipsDesc.text = "无连续登陆限定，但为避免恶意刷取平台运营资金行为，需经过后台的人工审核，一般将在24小时内审批到账。"
                }
            }
        }
    /**
     * Amounts in yuan; onClick multiplies the chosen one by 100, so index 2 sends 1000.
     */
    private var moneyList: List<Int> = listOf(1, 5, 10, 30, 50, 100)
    /**
     * Computed once, when the first cell is bound, and reused for every cell after that.
     */
    private val itemWidthDelegate = lazy { (ItemWidthCalculator(this).itemWidth()) }

    private fun getItemWidth2(): Int {
        return itemWidthDelegate.value
    }

    private fun loadWalletInfo() {
        ApiServices.getWalletService().getWalletInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(WalletDataHandler(this)).createObserver())
    }

    private fun loadBindWechatInfo() {
        ApiServices.getLoginService().isBindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(WithdrawDataHandler(this)).createObserver())
    }

    fun refreshBindWechatInfo(response: BindWechatResponse?) {
        // A null response is ignored, so the earlier status and views are kept.
        if (response == null) {
            return
        }
        bindResponse = response
        bindWeText.text = if (response.isResult) "已绑定" else "微信账号尚未关联"
        bindBtn.visibility = if (response.isResult) View.GONE else View.VISIBLE
    }

    /**
     * 0：零钱余额
     * 1：金币余额
     * 2：打赏收益
     */
    private fun refreshTitle() {
        when (startType) {
            0 -> {
                moneyTitle.text = "零钱余额"
                bottomLayout.visibility = View.VISIBLE
            }
            1 -> {
                moneyTitle.text = "金币余额"
                bottomLayout.visibility = View.GONE
            }
            2 -> {
                moneyTitle.text = "打赏收益"
                bottomLayout.visibility = View.GONE
            }
        }

    }

    fun refreshBalanceView(info: WalletInfo?) {
        // balance and reward are divided by 100 for display, so 1234 shows as 12.34, while
        // goldCoin is shown unchanged; a null info shows 0.
        when (startType) {
            0 -> {
                balanceText.text = "¥ ${(info?.balance ?: 0).toFloat() / 100}元"
            }
            1 -> {
                balanceText.text = "¥ ${info?.goldCoin ?: 0}元"
            }
            2 -> {
                balanceText.text = "¥ ${(info?.reward ?: 0).toFloat() / 100}元"
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        // A missing extra or intent falls back to 0, the change-balance view.
        startType = intent?.getIntExtra("startType", 0) ?: 0
        // Both requests are observed on the main thread, so their results are handled only after
        // onCreate has set up the views below.
        loadBindWechatInfo()
        refreshTitle()
        initRecyclerView()
        loadWalletInfo()
        bindLayout.setOnClickListener(this)
        withdrawBtn.setOnClickListener(this)
    }

    fun initRecyclerView() {
        // Three columns, so the six amounts form two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapte
    }

    /**
     * Maps the screen's startType to the cash-out type sent to the server: 0 becomes 1, 1 becomes
     * 0, 2 stays 2, and any other value becomes 0.
     */
    fun getCashOutType() = when (startType) {
        0 -> 1
        1 -> 0
        2 -> 2
        else -> 0
    }

    private val KEY_PROFILE_IMAGE_URL = "profile_image_url"

    /** Key of the platform user id in UMeng's auth data. */
    fun getUidKey() = "uid"

    /** A tapped amount becomes the one that withdrawBtn sends. */
    fun requestWithdraw(position: Int) {
        selectPos = position
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */
    fun loginThirdParty(media: SHARE_MEDIA) {
        // Disabled so repeat taps cannot start a second authorization; cancel and error enable it
        // again.
        bindLayout.isEnabled = false
        val config = UMShareConfig()
        // Asks UMeng to run authorization before it returns the user's platform info.
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
        UMShareAPI.get(this).getPlatformInfo(this, media, object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
                // The auth data goes to the server only when both platform and data are present.
                if (platform != null && data != null) {
                    login(data)
                }
            }

            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                bindLayout.isEnabled = true
            }

            override fun onError(platform: SHARE_MEDIA?, action: Int, throwable: Throwable?) {
                bindLayout.isEnabled = true
            }

            override fun onStart(platform: SHARE_MEDIA?) {

            }

        })
    }

    fun login(map: Map<String, String>) {
        // The whole auth map is serialized to JSON and AES-encrypted before it is wrapped in
        // LoginParam.
        val param = LoginParam(1, AesUtils.encrypt(Gson().toJson(map)))
        ApiServices.getLoginService().bindThirdPart(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(BindResultHandler).createObserver())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bindLayout -> {
                // Only an explicit unbound status starts WeChat binding; a null or bound status
                // does nothing.
                if (bindResponse?.isResult == false) {
                    loginThirdParty(SHARE_MEDIA.WEIXIN)
                }
            }
            R.id.withdrawBtn -> {
                if (bindResponse?.isResult == true) {
                    // An out-of-range selectPos sends 0. The amount is multiplied by 100, matching
                    // the division in refreshBalanceView, so 50 becomes 5000.
                    ApiServices.getWalletService().cashOut((moneyList.getOrNull(selectPos) ?: 0) * 100, getCashOutType())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ObserverFactory(ErrorToastHandler).createObserver())
                } else {
                    ToastUtil.showToast("请先绑定微信～")
                }
            }
        }
    }

    /**
     * Shows one cell per moneyList entry. Each cell reads its amount and highlight from the
     * activity, so the highlight moves only when cells are rebound, for example through refresh.
     */
    inner class WithdrawListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(this@WithdrawActivity).inflate(R.layout.listitem_withdraw_item, parent, false)
            return WithdrawViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return this@WithdrawActivity.moneyList.size
        }

        fun refresh() = notifyDataSetChanged()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A holder of any other type is skipped instead of throwing.
            val viewHolder = holder as? WithdrawViewHolder
            viewHolder?.bindItem()
        }
    }

    inner class WithdrawViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val activity get() = this@WithdrawActivity

        fun item() = adapterPosition

        fun bindItem() {
            val selectLayout: View = itemView.findViewById(R.id.selectLayout)
            val unSelectLayout: View = itemView.findViewById(R.id.unSelectLayout)
            val moneyNumber = itemView.findViewById<View>(R.id.moneyNumber) as TextView
            itemView?.apply {
                // The cell at selectPos shows the selected layout, and all other cells show the
                // unselected one.
                if (adapterPosition == this@WithdrawActivity.selectPos) {
                    selectLayout?.visibility = View.VISIBLE
                    unSelectLayout?.visibility = View.GONE
                } else {
                    selectLayout?.visibility = View.GONE
                    unSelectLayout?.visibility = View.VISIBLE
                }
                moneyNumber.text = "${moneyList.getOrNull(adapterPosition)}元"
                val layoutParams1 = this.layoutParams
                // The cast expects RecyclerView.LayoutParams on the item; the width is then set to
                // the shared computed value.
                val layoutParams = layoutParams1 as RecyclerView.LayoutParams
                layoutParams.width = getItemWidth2()
                this.layoutParams = layoutParams


                // A new listener is attached on every bind, carrying the holder and the three
                // views found above.
                setOnClickListener(WithdrawClickListener(this@WithdrawViewHolder, selectLayout, unSelectLayout, moneyNumber))


            }
        }
    }


}
