/*
 * Shows the list returned by getAttentionList. onCreate registers with the event bus, builds the
 * list and the empty view, then sends the request tagged StepCounter.ATTENTION_USERS. getMessage
 * passes successful responses to handleUsers and shows the empty view for any other code.
 * handleUsers maps the "user" object of each "users" element onto UserInfo and gives the result to
 * userAdapter.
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
import com.welrolin.quba.adapter.FansAdapter;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/** 关注列表 */
public class MyAddUserListActivity extends BaseActivity {

    ActionBar actionBar;

    RecyclerView recyclerView;

    LinearLayout emptyView;

    FansAdapter userAdapter;

    List<UserInfo> users = new ArrayList<>();

    public void handleUsers(JSONObject jsonObject) {
        // "count" decides whether to parse at all. optInt gives 0 when the key is missing, and a
        // value of 0 or less shows the empty view without reading "users". The value is not
        // compared to the array length.
        int count = jsonObject.optInt("count");
        if (count > 0) {
            try {
                // Cleared before parsing, so each response replaces the previous list.
                users.clear();
                JSONArray jsonArray = jsonObject.getJSONArray("users");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each element must hold a "user" key. A missing key makes get throw,
                        // parsing ends in the catch, and the users added so far never reach the
                        // adapter.
                        UserInfo userInfo = gson.fromJson(object.get("user").toString(), UserInfo.class);
                        // Elements that Gson maps to null are skipped.
                        if (userInfo != null) {
                            users.add(userInfo);
                        }
                    }
                }

                // For example, count 3 with an empty array leaves users empty and shows the empty
                // view.
                if (users.size() > 0) {
                    userAdapter.setData(users);
                } else {
                    showEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.Event message) {
        if (message.getType() == StepCounter.ATTENTION_USERS) {
            if (message.getCode() == 0) {
                handleUsers(message.getData());
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_list);
        // 注册eventbus
        EventBusHelper.register(this);
        initActionBar();
        // initViews runs before loadUsers, so userAdapter and emptyView exist when the response
        // arrives.
        initViews();
        loadUsers();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销eventbus
        EventBusHelper.unregister(this);
    }

    void initActionBar() {
        actionBar = findViewById(R.id.actionBar);
        actionBar.backLayout.setOnClickListener(new AddUserListBackClickListener(this));
    }

    void initViews() {
        recyclerView = findViewById(R.id.attentionList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.l(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        userAdapter = new FansAdapter(this);
        userAdapter.setOnItemClickListener(new AddUserItemClickListener(this));
        recyclerView.setAdapter(userAdapter);

        emptyView = findViewById(R.id.empty);
    }

    void loadUsers() {
        ApiServices.userApi().getAttentionList().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(StepCounter.ATTENTION_USERS).build());
    }

    void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
