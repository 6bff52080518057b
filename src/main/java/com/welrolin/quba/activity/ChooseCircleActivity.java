/*
 * Lets the user pick one circle and returns it to the caller as the "circle_info" extra. initViews
 * sets up the search box, shows the user's own circles loaded by loadCircles, and wires two
 * buttons. One opens ChooseAllCircleActivity with request code 1, and its OK result is passed
 * straight through; the other, confirm, returns the adapter's selected item. searchCircles fetches
 * matches on an io thread, and handleSearchResponse swaps them into the adapter on the main
 * thread.
 */
package com.welrolin.quba.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import app.api.ApiServices;
import app.api.ObserverFactory;
import app.util.AppUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.CircleChooseAdapter;
import com.welrolin.quba.model.CircleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择圈子
 */
public class ChooseCircleActivity extends BaseActivity {
    private static final String TAG = "QB-ChooseCircleActivity";
    private EditText searchEditText;
    View clearButton;
    RecyclerView recyclerView;
    List<CircleInfo> circles = new ArrayList<>();
    CircleChooseAdapter adapter;
    TextView moreCircleView;
    TextView confirmView;

    void initSearch() {
        searchEditText = (EditText) findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_del);
        // setText also fires the text watcher, so clearing goes through the same path as typing.
        clearButton.setOnClickListener(v -> searchEditText.setText(""));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            AppUtils.hideKeyboard((View) searchEditText);
            finish();
        });
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done key acts like tapping confirm. confirmView is assigned later in
            // initViews, but it is only read here when the key is pressed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard((View) searchEditText);
                confirmView.performClick();
                return true;
            }
            return false;
        });
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    void initViews() {
        initSearch();
        recyclerView = (RecyclerView) findViewById(R.id.circleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CircleChooseAdapter(this, circles);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Runs before confirmView and moreCircleView are found. That is fine because the response
        // arrives later on the main thread and does not use them.
        loadCircles();
        moreCircleView = (TextView) findViewById(R.id.more_circle);
        confirmView = (TextView) findViewById(R.id.confirm);
        moreCircleView.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseAllCircleActivity.class), 1));
        confirmView.setOnClickListener(v -> {
            // A selected position above -1 means an item is picked; otherwise a toast asks the
            // user to choose one.
            if (adapter != null && adapter.getSelectedPosition() > -1) {
                int selectedIndex = adapter.getSelectedPosition();
                Intent intent = new Intent();
                // The item comes from the adapter's own list and is sent as a Serializable under
                // "circle_info".
                intent.putExtra("circle_info", (Serializable) adapter.getCircles().get(selectedIndex));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                AppUtils.showToastRes(this, R.string.please_choose_circle);
            }
        });
    }

    void loadCircles() {
        // Results are appended to circles, the list the adapter was built with, without clearing
        // it first.
        ApiServices.getGroupApi().getMyGroups(1, 5).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ObserverFactory(response -> {
            if (response.getErrCode() == 0) {
                try {
                    JSONArray jsonArray = response.getResponse().getJSONArray("groups");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CircleInfo circle = new Gson().fromJson(jsonArray.get(i).toString(), CircleInfo.class);
                            circles.add(circle);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "loadCircles", e);
                    // The adapter is notified on failure too, so items parsed before the error
                    // still show.
                    adapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero error code shows the server's message as a toast.
                AppUtils.showToastText(this, response.getErrMsg());
            }
        }).createObserver());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, for example a circle chosen in ChooseAllCircleActivity, is forwarded
        // unchanged as this screen's result, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_circle);
        initViews();
    }

    private int page = 1;

    void searchCircles(String keyword) {
        // The response is handled on the main thread: success goes to handleSearchResponse and
        // errors show the server's message.
        ApiServices.getFeedApi().searchByType(keyword, 1, page, 10).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(response -> {
                    if (response.getErrCode() == 0) {
                        JSONObject res = response.getResponse();
                        handleSearchResponse(res);
                    } else {
                        AppUtils.showToastText(this, response.getErrMsg());
                    }
                }).createObserver());
    }

    void handleSearchResponse(JSONObject response) {
        try {
            JSONObject group = response.optJSONObject("group");
            // A missing group object ends quietly and leaves the list unchanged.
            if (null == group) {
                return;
            }
            int total = group.optInt("total");
            JSONArray array = group.optJSONArray("groups");
            // A zero total or an empty groups array keeps the current list and shows a not-found
            // toast.
            if (total <= 0 || array.length() <= 0) {
                AppUtils.showToastRes(this, R.string.no_circle_found);
                return;
            }
            // This local list shadows the field, so search results reach only the adapter, through
            // setData, while circles keeps the loaded items.
            List<CircleInfo> circles = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                circles.add(new Gson()
                        .fromJson(array.getJSONObject(i).toString(), CircleInfo.class));
            }
            adapter.setData(circles);
        } catch (Exception ex) {
            Log.e(TAG, "dealResponse", ex);
        }
    }

}
