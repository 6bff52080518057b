/*
 * Declares the callbacks that a post-list activity implements for a loaded page and for a post
 * inserted or removed at a list position.
 */
package com.welrolin.quba.activity;

public abstract class AbstractPostActivity extends BaseActivity {
    public abstract void onPageLoaded(int page);
    public abstract void onItemInserted(long postId, int position);
    public abstract void onItemRemoved(long postId, int position);
}
