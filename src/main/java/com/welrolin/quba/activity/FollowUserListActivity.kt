/*
 * Shows the users followed by the user_id extra as a paged list built on ListActivity. It fetches
 * 12 users per pageIndex off the main thread and hands the results to FollowUserListCallback.
 * Follow events refresh the adapter rows.
 */
package com.welrolin.quba.activity

import android.view.View
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.api.ApiServices
import app.util.UserUtils
import com.welrolin.quba.R
import com.welrolin.quba.adapter.UserListAdapter
import com.welrolin.quba.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FollowUserListActivity : ListActivity<UserInfo>() {

    private var mUserId = -1L

    override fun init() {
        // Without the extra, mUserId stays -1 and is sent to the API as is. The title does not
        // depend on the id.
        mUserId = intent.getLongExtra("user_id", -1)
        baseActionBar.titleText.text = getString(R.string.users_followed)
        setEmptyText(R.string.empty_no_attention)
    }

    override fun initAdapter() {
        mAdapter = UserListAdapter(this, 2)
    }

    override fun getMessage(event: EventBusHelper.RequestEvent?) {
        super.getMessage(event)
        // The same update as in the fans list, but with the flag set to true.
        UserUtils.updateFollowInAdapter(event, mAdapter as UserListAdapter, true)
    }


    override fun getData() {
        mErrorView.setVisibility(View.GONE)
        ApiServices.getUserApi().getAttentionList(mUserId, pageIndex, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(FollowUserListCallback(this)).createObserver())
    }

}
