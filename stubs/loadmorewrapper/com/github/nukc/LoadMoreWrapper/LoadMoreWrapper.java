// Stand-in for the LoadMoreWrapper library (com.github.nukc.LoadMoreWrapper), written for this project.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Builder that wraps a RecyclerView adapter in a LoadMoreAdapter and installs it. */
public class LoadMoreWrapper {

    private final LoadMoreAdapter adapter;

    private LoadMoreWrapper(RecyclerView.Adapter inner) {
        adapter = new LoadMoreAdapter(inner);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setFooterView(int layoutRes) {
        adapter.setFooterView(layoutRes);
        return this;
    }

    public LoadMoreWrapper setFooterView(View view) {
        adapter.setFooterView(view);
        return this;
    }

    public LoadMoreWrapper setNoMoreView(int layoutRes) {
        adapter.setNoMoreView(layoutRes);
        return this;
    }

    public LoadMoreWrapper setNoMoreView(View view) {
        adapter.setNoMoreView(view);
        return this;
    }

    public LoadMoreWrapper setLoadFailedView(int layoutRes) {
        adapter.setLoadFailedView(layoutRes);
        return this;
    }

    public LoadMoreWrapper setLoadFailedView(View view) {
        adapter.setLoadFailedView(view);
        return this;
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        adapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setLoadMoreEnabled(boolean enabled) {
        adapter.setLoadMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        adapter.setOnLoadMoreListener(listener);
        return this;
    }

    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    public LoadMoreAdapter getAdapter() {
        return adapter;
    }
}
