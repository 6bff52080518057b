/*
 * Dialog that lists rechargeable goods in a three-column grid and closes itself when a PayEvent
 * arrives. On view creation it registers with EventBus, binds the adapter with whatever goodsList
 * holds, then requests the commodity list on an IO thread. GoodsLoadCallback feeds the result back
 * on the main thread through updateGoodsList. Registration in onViewCreated is paired with
 * unregistration in onDestroyView, so the subscriber is active only while the view exists.
 */
package com.welrolin.quba.recharge

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import app.api.ApiServices
import app.api.ObserverFactory
import app.util.DisplayUtils
import app.util.TouchAreaUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welrolin.quba.R
import com.welrolin.quba.activity.BaseActivity
import com.welrolin.quba.group.info.appeal.BaseDialogFragment
import com.welrolin.quba.model.PostDetail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_recharge_choose.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeChooseDialog : BaseDialogFragment() {

    var goodsList: List<GoodInfoItem>? = null
    /**
     * postDetail is passed along with every list so that item clicks can read the post id from the
     * adapter.
     */
    var adapter = GoodsAdapter()
    /**
     * Must be set before the view is created to reach the first bind; later changes apply only at
     * the next updateGoodsList.
     */
    var postDetail: PostDetail? = null

    override fun configureDialog() {
        val params = dialogParams
        params.hasCustomView = false
        params.dialogMode = true
        params.dimRemoved = true
        params.width = -1
        params.height = -1
        params.paddingEnabled = true
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_recharge_choose
    }

    fun initRecyclerView() {
        val layoutManager = GridLayoutManager(context, 3)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        // Unless goodsList was set beforehand, this binds null, because the network load starts
        // afterwards; the grid fills when updateGoodsList runs.
        adapter.setData(goodsList, postDetail)
    }

    fun loadRechargeOptions() {
        ApiServices.getApiService().getCommodityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(GoodsLoadCallback(this)).createObserver())
    }

    fun updateGoodsList(goodsList: List<GoodInfoItem>?) {
        this.goodsList = goodsList
        adapter.setData(goodsList, postDetail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleResultEvent(payEvent: PayEvent) {
        dismissDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Mirrors the register call in onViewCreated; without it the bus would keep delivering
        // events to a dialog whose view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)

        initRecyclerView()
        loadRechargeOptions()
        TouchAreaUtils.expandTouchAreaUniform(closeIcon, DisplayUtils.dpToPx(40f))
        closeIcon.setOnClickListener(CloseIconClickListener(this))
        closeLayout.setOnClickListener(CloseLayoutClickListener(this))
        // A 5dp corner radius is converted to pixels for Glide's RoundedCorners.
        val options = RequestOptions.bitmapTransform(RoundedCorners(DisplayUtils.dpToPx(5f)))
        // activity must be non-null here; the !! throws otherwise.
        Glide.with(activity!!)
                .load(R.drawable.pic_dashang)
                .apply(options)
                .into(topImage)
    }

    fun showDialogToBackStack(activity: BaseActivity?) {
        // A null activity makes this a silent no-op.
        if (activity == null) {
            return
        }
        val beginTransaction = activity.supportFragmentManager.beginTransaction()

        // An existing instance under the same tag is removed in the same transaction, so only one
        // copy is shown.
        val dialog = activity.supportFragmentManager.findFragmentByTag(RechargeChooseDialog::class.java.simpleName)
        if (dialog != null) {
            beginTransaction.remove(dialog)
        }
        // The back stack entry lets Back pop the dialog; show() adds the fragment and commits the
        // transaction.
        beginTransaction.addToBackStack(null)
        show(beginTransaction, RechargeChooseDialog::class.java.simpleName)
    }

    fun showDialog(activity: BaseActivity?) {
        if (activity == null) {
            return
        }
        val beginTransaction = activity.supportFragmentManager.beginTransaction()

        val dialog = activity.supportFragmentManager.findFragmentByTag(RechargeChooseDialog::class.java.simpleName)
        if (dialog != null) {
            beginTransaction.remove(dialog)
        }
        // Unlike showDialogToBackStack, this adds no back stack entry and commits allowing state
        // loss, so it does not throw after the state has been saved.
        beginTransaction.add(this, RechargeChooseDialog::class.java.simpleName)
        beginTransaction.commitAllowingStateLoss()
    }
}
