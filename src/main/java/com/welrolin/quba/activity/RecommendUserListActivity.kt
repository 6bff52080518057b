/*
 * Shows a paged list of recommended users on top of ListActivity. init sets the title, initAdapter
 * creates a UserListAdapter in mode 1, and getData fetches page pageIndex of 12 users off the main
 * thread, handing results to RecommendUserListCallback on the main thread. Incoming follow events
 * are also applied to the adapter.
 */
package com.welrolin.quba.activity

import android.view.View

import com.welrolin.quba.R
import com.welrolin.quba.adapter.UserListAdapter
import com.welrolin.quba.model.UserInfo
import app.api.ApiServices
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.util.UserUtils

class RecommendUserListActivity : ListActivity<UserInfo>() {

    override fun init() {
        baseActionBar.titleText.text = getString(R.string.users_you_may_interested)
    }

    override fun initAdapter() {
        adapter = UserListAdapter(this, 1)
    }

    override fun getData() {
        // Hides the error view before each request so a previous failure does not stay visible
        // during a retry.
        mErrorView.visibility = View.GONE
        ApiServices.getFeedApi()
                .getRecommendUsers(
                        pageIndex,
                        12)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        ObserverFactory(RecommendUserListCallback(this))
                                .createObserver())

    }

    override fun getMessage(event: EventBusHelper.RequestEvent?) {
        super.getMessage(event)
        // Passes the adapter as nullable UserListAdapter, so the call still receives null if the
        // adapter was never created.
        UserUtils.updateFollowInAdapter(event, adapter as UserListAdapter?, false)
    }
}
