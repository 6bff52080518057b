// Stand-in for the LoadMoreWrapper library (com.github.nukc.LoadMoreWrapper), written for this project.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps an adapter and adds one footer row after its items. While load-more is enabled the footer
 * shows the loading view, and each time it comes into view the OnLoadMoreListener is asked for
 * the next page; once disabled it shows the no-more view (if enabled) or nothing, and after
 * Enabled.setLoadFailed(true) it shows the failed view, which retries when tapped.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_FOOTER = Integer.MAX_VALUE - 7;

    private final RecyclerView.Adapter inner;
    private int footerRes, noMoreRes, failedRes;
    private View footerView, noMoreView, failedView;
    private boolean showNoMore;
    private boolean loadMoreEnabled = true;
    private boolean loadFailed;
    private boolean loading;
    private int itemsAtLastLoad = -1;
    private OnLoadMoreListener listener;
    private final Enabled enabled = new Enabled();

    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener: turns load-more off when there is no more, or marks a failure. */
    public class Enabled {
        public void setLoadMoreEnabled(boolean value) {
            LoadMoreAdapter.this.setLoadMoreEnabled(value);
        }

        public boolean getLoadMoreEnabled() {
            return loadMoreEnabled;
        }

        public void setLoadFailed(boolean failed) {
            LoadMoreAdapter.this.setLoadFailed(failed);
        }
    }

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    public RecyclerView.Adapter getOriginalAdapter() {
        return inner;
    }

    void setFooterView(int res) {
        footerRes = res;
    }

    void setFooterView(View view) {
        footerView = view;
    }

    void setNoMoreView(int res) {
        noMoreRes = res;
    }

    void setNoMoreView(View view) {
        noMoreView = view;
    }

    void setLoadFailedView(int res) {
        failedRes = res;
    }

    void setLoadFailedView(View view) {
        failedView = view;
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        showNoMore = enabled;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreEnabled(boolean value) {
        loadMoreEnabled = value;
        loading = false;
        if (value) {
            loadFailed = false;
        }
        notifyDataSetChanged();
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadFailed(boolean failed) {
        loadFailed = failed;
        loading = false;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return loadMoreEnabled || showNoMore;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= inner.getItemCount()) {
            return TYPE_FOOTER;
        }
        return inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return position >= inner.getItemCount() ? RecyclerView.NO_ID : inner.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(holder);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FrameLayout) holder.itemView);
            return;
        }
        inner.onBindViewHolder(holder, position);
    }

    private void bindFooter(FrameLayout box) {
        box.removeAllViews();
        View content;
        if (loadMoreEnabled && loadFailed) {
            content = pick(box, failedView, failedRes, "加载失败，点击重试");
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFailed = false;
                    itemsAtLastLoad = -1;
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        } else if (loadMoreEnabled) {
            content = pick(box, footerView, footerRes, "正在加载...");
            // Shown again after new items arrived: ask for the next page. With no new items the
            // next request waits for the user to scroll to the end.
            if (inner.getItemCount() != itemsAtLastLoad) {
                box.post(new Runnable() {
                    @Override
                    public void run() {
                        requestMore();
                    }
                });
            }
        } else {
            content = pick(box, noMoreView, noMoreRes, "没有更多了");
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        box.addView(content);
    }

    private void requestMore() {
        if (loading || !loadMoreEnabled || loadFailed || listener == null) {
            return;
        }
        loading = true;
        itemsAtLastLoad = inner.getItemCount();
        listener.onLoadMore(enabled);
    }

    private static View pick(ViewGroup parent, View view, int res, String fallbackText) {
        if (view != null) {
            return view;
        }
        if (res != 0) {
            return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        }
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(fallbackText);
        return text;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FooterHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getAdapter() == LoadMoreAdapter.this
                        && !rv.canScrollVertically(1)) {
                    requestMore();
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
