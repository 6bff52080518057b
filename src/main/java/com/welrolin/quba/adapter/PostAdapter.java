/*
 * Base RecyclerView adapter holding a list of posts, with bulk replace, append and clear
 * operations and a load-more callback that fires while one of the last rows is bound. Subclasses
 * supply the row views and must call super when binding so that this callback keeps firing.
 */
package com.welrolin.quba.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welrolin.quba.model.PostDetail;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter {

    protected List<PostDetail> posts = new ArrayList<>();

    public void appendPosts(List<PostDetail> appendPosts) {
        if (posts == null || appendPosts == null) {
            return;
        }
        posts.addAll(appendPosts);
        // The insert starts at the old size: 10 posts plus 5 appended gives a size of 15, so rows
        // 10 to 14 are announced.
        notifyItemRangeInserted(posts.size() - appendPosts.size(), appendPosts.size());
    }

    public void setPosts(List<PostDetail> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    public void clear() {
        if (posts != null) {
            posts.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // ask for more posts once one of the last items is bound
        if (position > posts.size() - 4) {
            // Fires for the last three positions: with 10 posts, positions 7, 8 and 9.
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }
    }


    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }


    public OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
