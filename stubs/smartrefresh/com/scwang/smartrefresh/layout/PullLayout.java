// Not a SmartRefresh class: the pull gesture that the two refresh stand-ins share, written for this project.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A layout around one content child, with a header above it and a footer below it, whose content
 * can be pulled down at its top or pushed up at its end. It tells a vertical drag from a tap or a
 * sideways swipe and moves by half the finger's travel; the subclass says when a drag may start,
 * what a move shows and what letting go does.
 */
public abstract class PullLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;

    protected int offset; // > 0 pulled down, < 0 pushed up
    protected int dragDirection; // 1 pulling down, -1 pushing up, 0 not dragging
    private final int touchSlop;
    private float downX, downY, lastY;
    private ValueAnimator animator;

    protected PullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view a drag may start on, or null while none may (no content, or busy refreshing). */
    protected abstract View dragTarget();

    /** Whether a drag in direction (1 pulling down, -1 pushing up) may start; if so, readies for it. */
    protected abstract boolean startPull(int direction);

    /** Moves header, content and footer to value; dragging while the finger moves them. */
    protected abstract void moveTo(int value, boolean dragging);

    /** The finger let go of the drag in dragDirection. */
    protected abstract void release();

    /** Animates from offset to value over duration ms; listener, if any, hears how it ends. */
    protected void animateTo(int value, int duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Integer) a.getAnimatedValue(), false);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        track(ev);
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        int action = ev.getActionMasked();
        if (dragDirection != 0 && action == MotionEvent.ACTION_MOVE) {
            int next = (int) (offset + (ev.getY() - lastY) * DRAG_RATE);
            lastY = ev.getY();
            moveTo(dragDirection > 0 ? Math.max(0, next) : Math.min(0, next), true);
        } else if (dragDirection != 0 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            release();
            dragDirection = 0;
        } else {
            track(ev);
        }
        return true;
    }

    /** Notes where a gesture goes down, starts a drag once it has moved far enough, ends it on up. */
    private void track(MotionEvent ev) {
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
    }

    private void checkStartDrag(MotionEvent ev) {
        View content = dragTarget();
        if (content == null || dragDirection != 0) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        int direction = dy > 0 ? 1 : -1;
        float cx = ev.getX() - content.getLeft();
        float cy = ev.getY() - content.getTop() - content.getTranslationY();
        if (canScroll(content, -direction, cx, cy) || !startPull(direction)) {
            return;
        }
        dragDirection = direction;
        if (animator != null) {
            animator.cancel();
        }
        lastY = ev.getY();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Whether view, or a descendant under the point, can still scroll in direction (-1 up, 1
     * down). A child pushed above its parent's top (a collapsed app bar) counts as able to scroll
     * up, so pulling down first brings it back.
     */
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

    /**
     * Measures content as an ordinary child and this layout around it (plus padding); every other
     * child gets the inner width, and its own height or as much as it wants.
     */
    protected void measureAround(View content, int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = 0, contentHeight = 0;
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth() + hPad;
                contentHeight = child.getMeasuredHeight() + vPad;
            } else {
                int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
                int childHeight = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidth, childHeight);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** Lays header out just above the padding, footer just below it, and any other child inside it. */
    protected void layoutAround(View header, View footer) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == header) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}
