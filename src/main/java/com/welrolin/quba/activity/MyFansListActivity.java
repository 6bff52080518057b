/*
 * Shows the signed-in user's fan list, loaded through an event-bus round trip. onCreate registers
 * with the event bus, builds the views, then starts fetchFans on an IO thread and observes it on
 * the main thread. getMessage handles RequestEvents typed StepCounter.FANS. On success, loadFans
 * turns the "users" array into UserInfo objects and hands them to the adapter; on failure or an
 * empty result, the empty view is shown. userList is the one list shared across loads.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import app.api.StepCounter;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.UserApi;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.FansAdapter;
import com.welrolin.quba.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的粉丝列表
 */
public class MyFansListActivity extends BaseActivity {

    RecyclerView fansListView;
    FansAdapter fansAdapter;
    LinearLayout emptyView;
    /**
     * Kept as a field and cleared at the start of each successful parse, so repeated loads replace
     * entries rather than append them.
     */
    List<UserInfo> userList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans_list);
        // Registering before loadData means a FANS event posted once the request finishes can
        // reach getMessage; onDestroy undoes it.
        EventBusHelper.register(this);
        initBaseViews();
        // Must run before loadData, since both loadFans and showEmpty dereference fansAdapter and
        // emptyView.
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    void initViews() {
        fansListView = findViewById(R.id.fansList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.l(LinearLayoutManager.VERTICAL);
        fansListView.setLayoutManager(manager);
        fansAdapter = new FansAdapter(this);
        fansAdapter.setOnItemClickListener(new FanClickListener(this));
        fansListView.setAdapter(fansAdapter);

        emptyView = findViewById(R.id.empty);
    }

    void loadData() {
        UserApi.getInstance().fetchFans()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(StepCounter.FANS).build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event){
        // Events of any other type are ignored; a result of 0 counts as success and any other
        // value shows the empty view.
        if(event.getType() == StepCounter.FANS){
            if(event.getResult() == 0){
                loadFans(event.getData());
            }else{
                showEmpty();
            }
        }
    }

    public void loadFans(JSONObject responseData){
        // optInt gives 0 when "count" is absent or not numeric, so such a response goes straight
        // to the empty view.
        int fansCount = responseData.optInt("count");
        if(fansCount > 0){
            try{
                userList.clear();
                // getJSONArray throws if "users" is missing or not an array; the catch below only
                // prints it, so the adapter and empty view stay as they were.
                JSONArray fansArray = responseData.getJSONArray("users");
                if(fansArray != null && fansArray.length() > 0){
                    for(int i=0; i<fansArray.length(); i++){
                        // Entries whose result is null are skipped, so count can exceed the list
                        // size: count 3 with one null entry gives the adapter 2 users.
                        UserInfo userInfo = new b.i.a.p().a(fansArray
                                .getString(i), UserInfo.class);
                        if(userInfo != null){
                            userList.add(userInfo);
                        }
                    }
                }
                // A positive count that yields no usable entries is still shown as empty.
                if(userList.size() > 0){
                    fansAdapter.setData(userList);
                }else{
                    showEmpty();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            showEmpty();
        }
    }

    void showEmpty(){
        emptyView.setVisibility(View.VISIBLE);
    }
}
