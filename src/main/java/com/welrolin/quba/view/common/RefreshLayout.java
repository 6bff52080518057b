/*
 * Wraps SuperSwipeRefreshLayout with a text header, a text footer and one RefreshCallback that
 * serves both gestures. The constructors inflate the two labels and install PullRefreshListener
 * and LoadMoreListener. Those listeners read and write callback, headerLabel, footerLabel and
 * loadingMore directly through package access. A screen sets the callback, then calls
 * finishLoading or finishRefresh when its data arrives, to close whichever gesture is open.
 */
package com.welrolin.quba.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;

public class RefreshLayout extends SuperSwipeRefreshLayout {

    private Context context;
    RefreshCallback callback;
    TextView headerLabel, footerLabel;
    boolean loadingMore;

    public RefreshLayout(Context context) {
        super(context);
        this.context = context;
        initHeaderFooter();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeaderFooter();
    }

    private void initHeaderFooter() {
        // The same layout is inflated twice because a view can have only one parent, so the header
        // and footer each need their own load_label.
        View header = LayoutInflater.from(context).inflate(R.layout.view_head_or_footer, null);
        View footer = LayoutInflater.from(context).inflate(R.layout.view_head_or_footer, null);
        headerLabel = header.findViewById(R.id.load_label);
        footerLabel = footer.findViewById(R.id.load_label);


        setHeaderView(header);

        setFooterView(footer);

        setOnPullRefreshListener(new PullRefreshListener(this));

        setOnPushLoadMoreListener(new LoadMoreListener(this));
    }

    public void finishLoading() {
        // The two checks are independent, so one call closes a refresh, a load-more or both. When
        // neither is open the call does nothing.
        if (isRefreshing()) this.setRefreshing(false);
        if (loadingMore) {
            loadingMore = false;
            this.setLoadMore(false);
        }
    }

    // The list screens call only this after a refresh or a load-more, so it ends both.
    public void finishRefresh() {
        finishLoading();
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        headerLabel.setText(R.string.loading);
        super.setRefreshing(refreshing);
    }

    public interface RefreshCallback {
        void onRefresh();

        void onLoadMore();
    }
}
