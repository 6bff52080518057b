// Stand-in for SuperSwipeRefreshLayout (com.github.nuptboyzhb.lib), written for this project.
package com.github.nuptboyzhb.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout around one content child with a header view above it and a footer view below it.
 * Pulling down at the top of the content shows the header (OnPullRefreshListener gets the
 * distance, and onPullEnable(true) once the header is fully out); letting go there calls
 * onRefresh and keeps the header shown until setRefreshing(false). Pushing up at the end of the
 * content does the same with the footer, OnPushLoadMoreListener and setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 200;

    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    private View target;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean targetScrollWithLayout = true;
    private int offset; // > 0 header showing, < 0 footer showing
    private boolean pullEnable, pushEnable;

    private final int touchSlop;
    private float downX, downY, lastY;
    private int dragDirection; // 1 pulling down, -1 pushing up
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

    private void moveTo(int value) {
        offset = value;
        headerContainer.setTranslationY(Math.max(0, value));
        footerContainer.setTranslationY(Math.min(0, value));
        if (target != null) {
            target.setTranslationY(targetScrollWithLayout ? value : 0);
        }
    }

    private void animateTo(int value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void drag(int value) {
        moveTo(value);
        if (value >= 0 && dragDirection > 0) {
            boolean enable = value >= headerHeight();
            if (pullListener != null) {
                pullListener.onPullDistance(value);
                if (enable != pullEnable) {
                    pullListener.onPullEnable(enable);
                }
            }
            pullEnable = enable;
        } else if (value <= 0 && dragDirection < 0) {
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

    private void release() {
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
        dragDirection = 0;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    if (!refreshing && !loadingMore) {
                        checkStartDrag(ev);
                    }
                    return true;
                }
                int next = (int) (offset + (ev.getY() - lastY) * DRAG_RATE);
                lastY = ev.getY();
                drag(dragDirection > 0 ? Math.max(0, next) : Math.min(0, next));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        ensureTarget();
        if (dragDirection != 0 || target == null) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        float cx = ev.getX() - target.getLeft();
        float cy = ev.getY() - target.getTop() - target.getTranslationY();
        if (dy > 0 && !canScroll(target, -1, cx, cy)) {
            dragDirection = 1;
        } else if (dy < 0 && pushListener != null && !canScroll(target, 1, cx, cy)) {
            dragDirection = -1;
        }
        if (dragDirection != 0) {
            if (animator != null) {
                animator.cancel();
            }
            pullEnable = false;
            pushEnable = false;
            lastY = ev.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** Whether view, or a descendant under the point, can still scroll in direction. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (direction < 0 && child.getTop() < 0) {
                    return true;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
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
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0, contentHeight = 0;
        if (target != null && target.getVisibility() != GONE) {
            measureChild(target, widthMeasureSpec, heightMeasureSpec);
            contentWidth = target.getMeasuredWidth() + hPad;
            contentHeight = target.getMeasuredHeight() + vPad;
        }
        int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContainer.measure(childWidth, childHeight);
        footerContainer.measure(childWidth, childHeight);
        setMeasuredDimension(resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (target != null && target.getVisibility() != GONE) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int hh = headerContainer.getMeasuredHeight();
        headerContainer.layout(left, top - hh, left + headerContainer.getMeasuredWidth(), top);
        footerContainer.layout(left, bottom, left + footerContainer.getMeasuredWidth(),
                bottom + footerContainer.getMeasuredHeight());
        if (refreshing && offset == 0) {
            moveTo(headerHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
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
