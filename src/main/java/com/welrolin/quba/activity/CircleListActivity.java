package com.welrolin.quba.activity;

import android.view.View;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;

import com.google.gson.Gson;
import com.welrolin.quba.R;
import com.welrolin.quba.adapter.CircleListAdapter;
import com.welrolin.quba.model.CircleInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A paged list of circles. "page_type" picks the source: 1 the circles found for "key_word"
 * (search/list_by_type, type 1), 2 the circles of "user_id" (group/list_by_user), 3 the signed-in
 * user's own circles (group/my_list). 12 per page, like the other lists.
 */
public class CircleListActivity extends ListActivity<CircleInfo> {

    int pageType;
    long userId;
    String keyWord;

    @Override
    public void init() {
        pageType = getIntent().getIntExtra("page_type", 3);
        userId = getIntent().getLongExtra("user_id", -1);
        keyWord = getIntent().getStringExtra("key_word");
        getBaseActionBar().setTitle(pageType == 1 ? R.string.circles_searched : R.string.circles_joined);
        setEmptyText(R.string.empty_no_circle);
    }

    @Override
    public void initAdapter() {
        // CircleListAdapter2's rows bind nothing (its holder's bind is empty): the rows of the circle lists.
        // Runs before init(), so the page type is read here.
        int type = getIntent().getIntExtra("page_type", 3);
        setMAdapter(new CircleListAdapter(this, type == 1 ? CircleListAdapter.TYPE_SEARCH
                : type == 3 ? CircleListAdapter.TYPE_MY_CIRCLE : 5));
    }

    @Override
    public void getData() {
        getMErrorView().setVisibility(View.GONE);
        Observable<String> request;
        if (pageType == 1) {
            request = ApiServices.getFeedApi().searchByType(keyWord, 1, pageIndex, 12);
        } else if (pageType == 2) {
            request = ApiServices.getGroupApi().getGroupsByUser(userId, pageIndex, 12);
        } else {
            request = ApiServices.getGroupApi().getMyGroups(pageIndex, 12);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    refreshLayout.finishLoading();
                    if (!event.isSuccess()) {
                        if (pageIndex == 1) {
                            getMErrorView().setVisibility(View.VISIBLE);
                        }
                        AppUtils.showToastText(this, event.getErrMsg());
                        return;
                    }
                    JSONObject data = event.getResponse();
                    // A search answers {group: {total, groups}}, the other lists {groups}.
                    if (pageType == 1 && data != null) {
                        data = data.optJSONObject("group");
                    }
                    JSONArray array = data == null ? null : data.optJSONArray("groups");
                    if (array != null && array.length() > 0) {
                        if (pageIndex == 1) {
                            items.clear();
                        }
                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            items.add(gson.fromJson(array.opt(i).toString(), CircleInfo.class));
                        }
                        ((CircleListAdapter) getMAdapter()).setCircleListWithKeyword(new ArrayList<>(items), keyWord);
                        getMEmptyView().setVisibility(View.GONE);
                        pageIndex++;
                    } else if (pageIndex == 1) {
                        getMEmptyView().setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showToastRes(this, R.string.no_more_data);
                    }
                }).createObserver());
    }
}
