/*
 * Lists either the user's collected posts or their browse history in one paged RecyclerView,
 * chosen by the page_type intent extra. The value 3 loads collections, 4 titles the page as
 * history and adds a clear action, and any value other than 3 loads history. reloadPosts requests
 * page number page with ten posts per request; onPostsLoaded appends the result and advances page,
 * so posts, page and the adapter stay in step. The result for the first page also decides whether
 * the list, the empty view or the network error view shows. EventBus request events keep the shown
 * posts in line with deletes, follows and favorites.
 */
package com.welrolin.quba.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.StepCounter;
import app.api.ObserverFactory;
import app.util.AppUtils;
import app.util.PostUtil;
import app.util.UserUtils;

import com.google.gson.Gson;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.MultiTypePostAdapter;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我收藏的和浏览历史
 */
public class MyCollectionAndHistoryActivity extends BaseActivity {

    List<PostDetail> posts = new ArrayList<>();
    RecyclerView postList;
    MultiTypePostAdapter adapter;
    View netErrorView;
    View emptyView;
    /**
     * The next page to request, starting at 1; onPostsLoaded increments it after each non-empty
     * page.
     */
    int page = 1;
    int pageType;
    RefreshLayout refreshLayout;

    void initViews() {
        if (pageType == 4) {
            getCustomActionBar().setTitle(R.string.browser_history);
            getCustomActionBar().actionText.setText(R.string.clear);
            getCustomActionBar().actionText.setOnClickListener(v -> clearHistory());
        }
        emptyView = findViewById(R.id.v_empty);
        netErrorView = findViewById(R.id.v_net_error);
        postList = (RecyclerView) findViewById(R.id.postList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        postList.setLayoutManager(layoutManager);
        adapter = new MultiTypePostAdapter(this, pageType);
        postList.setAdapter(adapter);
        // Retrying from the error view shows the refresh spinner and requests the current page
        // again. refreshLayout is read at click time, after initViews has assigned it below.
        netErrorView.setOnClickListener(v -> {
            refreshLayout.setRefreshing(true);
            reloadPosts();
        });
        refreshLayout = (RefreshLayout) findViewById(R.id.v_refresh);
        refreshLayout.setCallback(new MyCollectionRefreshListener(this));
        postList.getViewTreeObserver().addOnGlobalLayoutListener(new MyCollectionLayoutListener(this));
    }

    /**
     * Empties the shown list and shows the empty view; the error view is hidden so the two views
     * never overlap.
     */
    private void clearHistory() {
        netErrorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        posts.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_and_history);
        // Read before initViews, which uses it for the title and for the adapter type.
        pageType = getIntent().getIntExtra("page_type", 0);
        initViews();
        reloadPosts();
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    void loadCollection() {
        ApiServices.getCollectionApi().getCollectedPosts(page, 10)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ObserverFactory(event -> onPostsLoaded(event)).createObserver());
    }

    void loadHistory() {
        ApiServices.getCollectionApi().getBrowsePosts(page, 10)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ObserverFactory(event -> onPostsLoaded(event)).createObserver());
    }

    final void reloadPosts() {
        // Only a first-page load hides the error view, because only a failed first page shows it.
        if (page == 1) {
            netErrorView.setVisibility(View.GONE);
        }
        if (pageType == 3) {
            loadCollection();
        } else {
            loadHistory();
        }
    }

    private void onPostsLoaded(EventBusHelper.RequestEvent requestEvent) {
        // Ends the refresh or load-more spinner whatever the result.
        refreshLayout.finishLoading();
        if (requestEvent.getErrCode() == 0) {
            try {
                JSONArray posts = requestEvent.getResponse().getJSONArray("posts");
                if (posts != null && posts.length() > 0) {
                    // Page 1 replaces the list, so a refresh does not duplicate posts; later pages
                    // append to it.
                    if (page == 1) {
                        this.posts.clear();
                    }
                    for (int i = 0; i < posts.length(); i++) {
                        com.google.gson.Gson gson = new com.google.gson.Gson();
                        PostDetail postDetail = gson.fromJson(posts.get(i).toString(), PostDetail.class);
                        this.posts.add(postDetail);
                    }
                    adapter.setPosts(this.posts);
                    emptyView.setVisibility(View.GONE);
                    // For example, after page 1 returns ten posts, page becomes 2 and the next
                    // load requests page 2.
                    page++;
                } else {
                    // An empty first page shows the empty view. An empty later page only shows a
                    // no-more-data toast and leaves page unchanged.
                    if (page == 1) {
                        this.posts.clear();
                        adapter.setPosts(this.posts);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showToastRes(this, R.string.no_more_data);
                    }
                }
            } catch (JSONException e) {
                // getJSONArray throws before anything changes, so a missing or malformed posts
                // array is only logged and the list and page stay as they were.
                e.printStackTrace();
            }
        } else {
            // On failure the error view replaces the list only for the first page, and the server
            // message is shown for any page.
            if (page == 1) {
                emptyView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
            }
            AppUtils.showToastText(this, requestEvent.getErrMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        // A non-negative result is used as the position of the post that the event changed in
        // posts.
        int updateIndex = PostUtil.handleEvent(event, posts);
        if (updateIndex >= 0) {
            // A delete shifts the positions of later posts, so the whole list is redrawn instead
            // of one item.
            if (event.getEventCode() == StepCounter.ACTION_DELETE_POST) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(updateIndex);
            }
        } else if (event.getEventCode() == StepCounter.ACTION_FOLLOW_USER) {
            UserUtils.updateFollowInPostAdapter(event, adapter);
        } else if (event.getEventCode() == StepCounter.ACTION_FAVOR_POST) {
            // A favorite event removes the post with the id from the response; nothing changes
            // when no post in the list matches.
            long postId = event.getResponse().optLong("id", -1L);
            int position = PostUtil.indexOfPost(posts, postId);
            if (position >= 0) {
                posts.remove(position);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
