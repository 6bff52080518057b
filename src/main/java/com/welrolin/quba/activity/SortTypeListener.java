/*
 * Reacts to the reply sort chooser in PostDetailActivity. Choosing a sort type stores it, restarts
 * replies from page 1 and loads them. Closing the chooser turns the sort icon back to the down
 * arrow.
 */
package com.welrolin.quba.activity;

import android.view.View;

import com.welrolin.quba.R;
import com.welrolin.quba.view.SortTypeChooseView;

class SortTypeListener implements SortTypeChooseView.OnSortTypeChangeListener {
    final PostDetailActivity activity;

    SortTypeListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortTypeChanged(int sortType, String typeName) {
        activity.sortTypeTextView.setText(typeName);
        activity.replySortType = sortType;
        activity.replyPage = 1;
        activity.loadReplies(5);
        // If the empty view or the error view was showing, both are hidden and the refresh
        // animation shows while replies load in the new order.
        if (activity.replyEmptyView.getVisibility() == View.VISIBLE
            || activity.replyNetErrorView.getVisibility() == View.VISIBLE) {
            activity.replyEmptyView.setVisibility(View.GONE);
            activity.replyNetErrorView.setVisibility(View.GONE);
            activity.refreshGifView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        activity.sortTypeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_down_blue));
    }
}
