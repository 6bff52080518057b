/*
 * Lists recently visited circles in a vertical RecyclerView, with a link to more circles. onCreate
 * registers with the event bus before initViews sends the request, which is tagged
 * StepCounter.RECENT_CIRCLES. getMessage accepts only that type, with code 0 and non-null data.
 * parseCircles maps the "groups" array onto CircleInfo and hands the list to circleAdapter. Item,
 * back and more clicks go to separate listener objects that each receive this activity.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

public class CircleRecentVisitActivity extends BaseActivity{

    RecyclerView recyclerView;

    CircleAdapter circleAdapter;

    TextView moreView;

    ActionBar actionBar;

    /**
     * parseCircles appends to this list without clearing it, so a later response adds its circles
     * after those of earlier ones.
     */
    List<CircleInfo> circles = new ArrayList<CircleInfo>();

    /**
     * 监听事件 主线程处理
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.Event message) {
        if (message.getType() == StepCounter.RECENT_CIRCLES) {
            if (message.getCode() == 0) {
                if (message.getData() != null) {
                    JSONObject jsonObject = message.getData();
                    parseCircles(jsonObject);
                }
            }
        }
    }

    void parseCircles(JSONObject jsonObject) {
        try {
            // A missing "groups" key throws JSONException, caught below, and the list and adapter
            // stay unchanged.
            JSONArray jsonArray = jsonObject.getJSONArray("groups");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into JSON text and mapped by Gson into a
                    // CircleInfo.
                    Object circle = jsonArray.get(i);
                    Gson gson = new Gson();
                    CircleInfo circleInfo = gson.fromJson(circle.toString(), CircleInfo.class);
                    circles.add(circleInfo);
                }
                // The adapter is updated only when the array has at least one element; an empty
                // array leaves the screen as it was.
                circleAdapter.setData(circles);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_recent_visit);
        // 注册eventbus
        EventBusHelper.register(this);
        initActionBar();
        // initViews also starts the request, so circleAdapter exists before any response can
        // arrive.
        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBusHelper.unregister(this);
    }

    void initActionBar() {
        actionBar = (ActionBar) findViewById(R.id.actionBar);
        actionBar.backLayout.setOnClickListener(new RecentVisitBackClickListener(this));
    }

    void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.l(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        circleAdapter = new CircleAdapter(this);
        circleAdapter.setOnItemClickListener(new RecentVisitItemClickListener(this));
        recyclerView.setAdapter(circleAdapter);
        // Called only after the adapter is attached, because parseCircles writes to circleAdapter.
        loadRecentCircles();

        moreView = (TextView) findViewById(R.id.more_circle);
        moreView.setOnClickListener(new MoreCircleClickListener(this));
    }

    // 加载最近访问的圈子
    void loadRecentCircles() {
        // Calls getRecentCircles(1, 5) once; this screen does no further paging.
        ApiServices.circleApi()
                .getRecentCircles(1, 5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new ObserverFactory(StepCounter.RECENT_CIRCLES)
                                .build());
    }
}
