/*
 * Base for screens that show a vertical RecyclerView list with pull-to-refresh, an empty view and
 * a network-error view. onCreate fixes the call order: subclasses build the adapter and listeners
 * first, then initViews wires the views, then loadData fetches data. A pull-to-refresh resets
 * pageIndex to 1 and reloads through ListRefreshCallback, and a tap on the error view also
 * reloads. A one-shot layout listener shows the spinner while the list is still empty, and the
 * activity stays on the event bus from onCreate to onDestroy.
 */
package com.welrolin.quba.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.View;
import android.widget.TextView;

import app.api.EventBusHelper;

import com.welrolin.quba.R;
import com.welrolin.quba.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseListActivity<T> extends BaseActivity {

    protected List<T> items = new ArrayList<>();
    protected RecyclerView.Adapter adapter;
    protected View errorView;
    protected View emptyView;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    /**
     * Page to fetch next, starting at 1; refresh sets it back to 1, while load-more calls loadData
     * without touching it, so any advancing is left to loadData.
     */
    protected int pageIndex = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event){

    }

    protected abstract void loadData();

    protected abstract void setupAdapter();

    protected abstract void setupListeners();


    void initViews(){
        emptyView = findViewById(R.id.v_empty);
        errorView = findViewById(R.id.v_net_error);
        recyclerView = findViewById(R.id.v_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_e6)));
        recyclerView.addItemDecoration(itemDecoration);
        // adapter must already exist here, which is why onCreate calls setupAdapter before
        // initViews.
        recyclerView.setAdapter(adapter);
        // refreshLayout is still unset at this point but is read only when the click happens, by
        // which time the lines below have assigned it.
        errorView.setOnClickListener(view -> {
            refreshLayout.setRefreshing(true);
            loadData();
        });
        refreshLayout = findViewById(R.id.v_refresh);
        refreshLayout.setCallback(new ListRefreshCallback(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new RefreshOnLayoutListener(this));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        EventBusHelper.register(this);
        setupAdapter();
        setupListeners();
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    protected void setEmptyText(int resId) {
        ((TextView)findViewById(R.id.tv_empty)).setText(resId);

    }
}
