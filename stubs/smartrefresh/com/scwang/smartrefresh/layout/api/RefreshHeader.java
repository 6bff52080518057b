// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written for this project.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** A header shown above the content while it is pulled down or refreshing. */
public interface RefreshHeader {
    View getView();

    /** percent is offset / height: 1 or more means releasing now starts a refresh. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh ends; returns how many ms the header stays visible after it. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
