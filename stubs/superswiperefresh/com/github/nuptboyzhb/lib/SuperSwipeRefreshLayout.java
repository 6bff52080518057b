// Stand-in for SuperSwipeRefreshLayout (com.github.nuptboyzhb.lib), written for this project.
package com.github.nuptboyzhb.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.PullLayout;

/**
 * A layout around one content child with a header view above it and a footer view below it.
 * Pulling down at the top of the content shows the header (OnPullRefreshListener gets the
 * distance, and onPullEnable(true) once the header is fully out); letting go there calls
 * onRefresh and keeps the header shown until setRefreshing(false). Pushing up at the end of the
 * content does the same with the footer, OnPushLoadMoreListener and setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends PullLayout {

    private static final int ANIM_DURATION = 200;

    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    private View target;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean targetScrollWithLayout = true;
    private boolean pullEnable, pushEnable;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---------------------------------------------------------------- public API

    public void setHeaderView(View child) {
        headerContainer.removeAllViews();
        if (child != null) {
            detach(child);
            headerContainer.addView(child, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View child) {
        footerContainer.removeAllViews();
        if (child != null) {
            detach(child);
            footerContainer.addView(child, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setTargetScrollWithLayout(boolean withLayout) {
        targetScrollWithLayout = withLayout;
    }

    /** Shows (true) or hides (false) the header; no listener is called. */
    public void setRefreshing(boolean refresh) {
        refreshing = refresh;
        if (refresh) {
            loadingMore = false;
            animateTo(headerHeight());
        } else if (offset > 0 || !loadingMore) {
            animateTo(0);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows (true) or hides (false) the footer; no listener is called. */
    public void setLoadMore(boolean loadMore) {
        if (loadMore) {
            loadingMore = true;
            animateTo(-footerHeight());
        } else {
            loadingMore = false;
            if (offset < 0) {
                animateTo(0);
            }
        }
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    // ---------------------------------------------------------------- movement

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int headerHeight() {
        return Math.max(headerContainer.getMeasuredHeight(), dp(50));
    }

    private int footerHeight() {
        return Math.max(footerContainer.getMeasuredHeight(), dp(50));
    }

    private void animateTo(int value) {
        animateTo(value, ANIM_DURATION, null);
    }

    @Override
    protected void moveTo(int value, boolean dragging) {
        offset = value;
        headerContainer.setTranslationY(Math.max(0, value));
        footerContainer.setTranslationY(Math.min(0, value));
        if (target != null) {
            target.setTranslationY(targetScrollWithLayout ? value : 0);
        }
        if (dragging && value >= 0 && dragDirection > 0) {
            boolean enable = value >= headerHeight();
            if (pullListener != null) {
                pullListener.onPullDistance(value);
                if (enable != pullEnable) {
                    pullListener.onPullEnable(enable);
                }
            }
            pullEnable = enable;
        } else if (dragging && value <= 0 && dragDirection < 0) {
            boolean enable = -value >= footerHeight();
            if (pushListener != null) {
                pushListener.onPushDistance(-value);
                if (enable != pushEnable) {
                    pushListener.onPushEnable(enable);
                }
            }
            pushEnable = enable;
        }
    }

    @Override
    protected void release() {
        if (dragDirection > 0) {
            if (pullEnable) {
                refreshing = true;
                animateTo(headerHeight());
                if (pullListener != null) {
                    pullListener.onRefresh();
                }
            } else {
                animateTo(0);
            }
            pullEnable = false;
        } else if (dragDirection < 0) {
            if (pushEnable) {
                loadingMore = true;
                animateTo(-footerHeight());
                if (pushListener != null) {
                    pushListener.onLoadMore();
                }
            } else {
                animateTo(0);
            }
            pushEnable = false;
        }
    }

    // ---------------------------------------------------------------- pull gesture

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !refreshing && !loadingMore && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected View dragTarget() {
        if (refreshing || loadingMore) {
            return null;
        }
        ensureTarget();
        return target;
    }

    @Override
    protected boolean startPull(int direction) {
        pullEnable = false;
        pushEnable = false;
        return direction > 0 || pushListener != null;
    }

    // ---------------------------------------------------------------- measure and layout

    private void ensureTarget() {
        if (target != null && target.getParent() == this) {
            return;
        }
        target = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerContainer && child != footerContainer) {
                target = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureTarget();
        measureAround(target, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAround(headerContainer, footerContainer);
        if (refreshing && offset == 0) {
            moveTo(headerHeight(), false);
        }
    }

    // ---------------------------------------------------------------- listeners

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
