/*
 * Shows a user's fans as a paged list built on ListActivity. init picks the title from the user_id
 * extra. getData fetches 12 users for pageIndex on the io thread and delivers them on the main
 * thread to FansUserListCallback. Follow events arriving through getMessage update rows in the
 * adapter.
 */
package com.welrolin.quba.activity

import android.view.View
import app.api.EventBusHelper
import app.api.ObserverFactory
import app.api.ApiServices
import app.user.UserSession
import app.util.UserUtils
import com.welrolin.quba.R
import com.welrolin.quba.adapter.UserListAdapter
import com.welrolin.quba.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FansUserListActivity : ListActivity<UserInfo>() {

    private var mUserId = -1L

    override fun init() {
        mUserId = intent.getLongExtra("user_id", -1)
        // A missing extra (-1) and the signed-in user's own id both get the own-fans title. Only
        // another user's id gets the other title.
        if (mUserId != -1L && !UserSession.getInstance().isCurrentUserId(mUserId)) {
            baseActionBar.titleText.text = getString(R.string.ta_fans)
        } else {
            baseActionBar.titleText.text = getString(R.string.my_fans)
        }
        setEmptyText(R.string.empty_no_fans)
    }

    override fun initAdapter() {
        mAdapter = UserListAdapter(this, 2)
    }

    override fun getMessage(event: EventBusHelper.RequestEvent?) {
        super.getMessage(event)
        // The same adapter update as the follow list, but with the flag set to false instead of
        // true.
        UserUtils.updateFollowInAdapter(event, mAdapter as UserListAdapter, false)
    }

    override fun getData() {
        // Hides any error view left from an earlier failed load before each request.
        mErrorView.setVisibility(View.GONE)
        ApiServices.getUserApi().getFansList(mUserId, pageIndex, 12)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ObserverFactory(FansUserListCallback(this)).createObserver())
    }

}
