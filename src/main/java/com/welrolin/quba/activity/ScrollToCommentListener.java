package com.welrolin.quba.activity;

import android.view.ViewTreeObserver;

/**
 * Opened with "goto_comment_part" (from a reply or comment notice), the post scrolls down to its
 * replies once the reply title has been laid out. Runs once.
 */
class ScrollToCommentListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PostDetailActivity activity;

    ScrollToCommentListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.replyTitleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.getIntent().getBooleanExtra("goto_comment_part", false)) {
            activity.scrollView.smoothScrollTo(0, (int) activity.replyTitleView.getY());
        }
    }
}
