package com.welrolin.quba.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.EventBusHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.view.ActionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the paged user and topic lists (fans, follows, recommended and searched users, topics):
 * a title bar, a pull-to-refresh list that loads 12 rows per page by pageIndex, and the empty and
 * error views. Subclasses set the title in init, build the adapter in initAdapter and request a
 * page in getData; their callbacks fill items and advance pageIndex.
 */
public abstract class ListActivity<T> extends BaseActivity {

    public List<T> items = new ArrayList<>();
    public RecyclerView.Adapter mAdapter;
    public View mErrorView;
    public View mEmptyView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public ActionBar baseActionBar;
    public int pageIndex = 1;

    protected abstract void init();

    protected abstract void initAdapter();

    protected abstract void getData();

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_list);
        EventBusHelper.register(this);
        baseActionBar = getCustomActionBar();
        mEmptyView = findViewById(R.id.v_empty);
        mErrorView = findViewById(R.id.v_net_error);
        recyclerView = findViewById(R.id.v_list);
        refreshLayout = findViewById(R.id.v_refresh);
        init();
        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_e6)));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
        // Pull down starts again from page 1; pulling up asks for the page pageIndex points at.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            getData();
        });
        // The next page is asked for when the list is scrolled to its end; the callbacks close
        // only the pull-down header, so the layout's own load-more footer stays off.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    getData();
                }
            }
        });
        mErrorView.setOnClickListener(v -> {
            pageIndex = 1;
            getData();
        });
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    protected void setEmptyText(int resId) {
        ((TextView) findViewById(R.id.tv_empty)).setText(resId);
    }
}
