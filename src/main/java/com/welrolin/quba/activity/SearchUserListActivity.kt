/*
 * Shows a paged list of users matching a search keyword on top of ListActivity. init reads the
 * keyword and sets the title, initAdapter creates a UserListAdapter in mode 3, and getData asks
 * the search API for type 3 results, 12 per page at pageIndex. The request runs on the IO
 * scheduler, results reach SearchUserListCallback on the main thread, and follow events update the
 * adapter.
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

class SearchUserListActivity : ListActivity<UserInfo>() {
    internal var keyWord: String? = null

    override fun init() {
        // Missing extras or a missing "key_word" leave keyWord null, and getData still sends it.
        keyWord = intent.extras?.getString("key_word")
        baseActionBar.titleText.text = getString(R.string.users_searched)
    }

    override fun initAdapter() {
        adapter = UserListAdapter(this, 3)
    }

    override fun getData() {
        mErrorView.visibility = View.GONE
        // Request arguments are keyword, search type 3, page index, and page size 12, with the
        // page index kept by ListActivity.
        ApiServices.getSearchApi()
                .searchByType(
                        keyWord,
                        3,
                        pageIndex,
                        12)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        ObserverFactory(SearchUserListCallback(this))
                                .createObserver())
    }

    override fun getMessage(event: EventBusHelper.RequestEvent?) {
        super.getMessage(event)
        UserUtils.updateFollowInAdapter(event, adapter as UserListAdapter?, false)
    }
}
