/*
 * Lists collected posts from getCollections in a vertical list. onCreate builds the views and
 * requests page 1. Unlike the event bus screens, the result goes straight to CollectionCallback,
 * which receives this activity, so no registration is needed.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import app.api.ApiServices;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.PostAdapter;
import com.welrolin.quba.model.PostDetail;

import java.util.ArrayList;
import java.util.List;

/** 我的(的)收藏 */
public class MyCollectionActivity extends BaseActivity {

    RecyclerView recyclerView;

    PostAdapter postAdapter;

    LinearLayout emptyView;

    List<PostDetail> posts = new ArrayList<PostDetail>();

    /**
     * Passed as it is to getCollections; nothing in this class changes it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        // initViews runs first, so postAdapter and emptyView exist before the result can be
        // handled.
        initViews();
        loadPosts();
    }

    void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.empty);

        recyclerView = (RecyclerView) findViewById(R.id.postList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.l(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        postAdapter = new PostAdapter(this);
        recyclerView.setAdapter(postAdapter);
    }

    void loadPosts() {
        // Sends page and 10 as its two arguments. The observer wraps a callback rather than a
        // StepCounter constant.
        ApiServices.userApi()
                .getCollections(page, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ObserverFactory(
                                new CollectionCallback(this))
                                .build());
    }
}
