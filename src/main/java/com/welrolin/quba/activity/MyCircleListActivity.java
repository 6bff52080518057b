/*
 * Pages through the circles a user has joined, for the id passed under "userId". loadCircles
 * requests the current page, tagged StepCounter.USER_CIRCLES. getMessage routes successful
 * responses to handleCircles, which clears the list on page 1, appends "groups", advances page
 * from "nextPage" and sets up the load-more wrapper once. A non-zero code shows the empty view.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.StepCounter;
import app.api.ObserverFactory;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.CircleAdapter;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我加入的圈子(用户的)
 */
public class MyCircleListActivity extends BaseActivity {

    ActionBar actionBar;

    RecyclerView recyclerView;

    CircleAdapter circleAdapter;

    LinearLayout emptyView;

    List<CircleInfo> circles = new ArrayList<>();

    /**
     * Starts at 1. In this class it changes only when a response reports a larger nextPage.
     */
    int page = 1;

    long userId;

    void handleCircles(JSONObject jsonObject) {
        // Only the first page replaces the list; later pages append to it.
        if (page == 1) {
            circles.clear();
        }
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("groups");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object circle = jsonArray.get(i);
                    Gson gson = new Gson();
                    CircleInfo circleInfo = gson.fromJson(circle.toString(), CircleInfo.class);
                    circles.add(circleInfo);
                }
                // getInt throws when "nextPage" is absent. The catch then leaves the appended
                // groups in circles without updating the adapter.
                int nextPage = jsonObject.getInt("nextPage");
                // For example, page 1 with nextPage 2 moves page to 2 and sets up load-more. A
                // nextPage equal to or below page leaves both unchanged.
                if (nextPage > page) {
                    page = nextPage;
                    initLoadMore();
                }
                circleAdapter.setData(circles);
            } else {
                // An empty first page shows the empty view. For an empty later page,
                // loadMoreHelper is used only if it has been set.
                if (page == 1) {
                    showEmpty();
                } else {
                    if (loadMoreHelper != null) {
                        loadMoreHelper.b(false);
                    }
                    circleAdapter.c(circleAdapter.a());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听事件 主线程处理
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.Event message) {
        // Any USER_CIRCLES event is handled here, whichever screen sent the request.
        if (message.getType() == StepCounter.USER_CIRCLES) {
            if (message.getCode() == 0) {
                if (message.getData() != null) {
                    handleCircles(message.getData());
                }
            } else {
                showEmpty();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_circle);
        // 注册eventbus
        EventBusHelper.register(this);
        // The launching intent must carry extras, and a missing "userId" key reads as 0.
        userId = getIntent().getExtras().getLong("userId");
        initActionBar();
        initViews();
        loadCircles();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBusHelper.unregister(this);
    }

    /**
     * Makes sure initLoadMore builds the wrapper at most once, however many pages arrive.
     */
    boolean loadMoreInitialized;

    /**
     * Checked for null before use in handleCircles.
     */
    b.h.b.a.f.a_2 loadMoreHelper;

    void initLoadMore() {

        if (!loadMoreInitialized) {
            loadMoreInitialized = true;
            // The wrapper is built around circleAdapter with the item_load_more,
            // item_load_complete and item_load_failed layouts, given a MyCircleLoadMoreListener
            // that holds this activity, and attached to recyclerView.
            b.h.b.a.i loadMoreWrapper = b.h.b.a.i.a(circleAdapter);
            loadMoreWrapper.a(R.layout.item_load_more);
            loadMoreWrapper.c(R.layout.item_load_complete);
            loadMoreWrapper.b(R.layout.item_load_failed);
            loadMoreWrapper.a(true);
            loadMoreWrapper.a(new MyCircleLoadMoreListener(this));
            loadMoreWrapper.a(recyclerView);

        }
    }


    void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        actionBar.backLayout.setOnClickListener(new MyCircleListBackClickListener(this));
    }

    void initViews() {
        recyclerView = findViewById(R.id.circleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.l(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        circleAdapter = new CircleAdapter(this);
        recyclerView.setAdapter(circleAdapter);
        circleAdapter.setOnItemClickListener(new MyCircleItemClickListener(this));

        emptyView = findViewById(R.id.empty);
    }

    void loadCircles() {
        // Sends the current page, so a call made after handleCircles has advanced page asks for
        // the next one.
        ApiServices.circleApi().getUserCircles(userId, page, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ObserverFactory(StepCounter.USER_CIRCLES)
                                .build());
    }

    void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
