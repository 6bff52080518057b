/*
 * Base fragment for a paged list of posts: a subclass supplies arguments, an adapter and the
 * request, and this class owns the views, the paging counters and response parsing. onCreateView
 * runs initArguments, createAdapter, initViews and startLoading once. The subclass's request then
 * ends in handleResponse, which appends posts, advances page and updates the footer. Event bus
 * messages about posts or followed users edit the shared posts list in place and redraw the
 * affected rows.
 */
package app.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.EventBusHelper;
import app.api.StepCounter;
import app.util.AppUtils;
import app.util.PostUtil;

import com.google.gson.Gson;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.PostAdapter;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.GifView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class LoadMoreFragment extends Fragment {

    private View rootView;
    private NestedScrollView scrollView;
    private View emptyView;
    private View netErrorView;
    private GifView loadingView;
    private View footerView;
    private View progressBar;
    private TextView loadLabel;
    /**
     * Holds every parsed post across pages; the adapter is given this same list, and event
     * handlers change it in place.
     */
    private List<PostDetail> posts = new ArrayList<>();
    protected PostAdapter adapter;

    /**
     * Next page to request; it starts at 1, refresh resets it, and it goes up by one only when a
     * response carries a non-empty page of posts.
     */
    protected int page = 1;
    private int total = 0;
    private boolean loading = false;


    protected abstract void createAdapter();

    protected abstract void initArguments();

    /**
     * True only once a positive total is known, the adapter exists and fewer posts are held than
     * the total. For example, total 25 with 20 posts held means another page; with 25 held it
     * means none.
     */
    private boolean hasMore() {
        return total > 0 && adapter != null && posts.size() < total;
    }

    /**
     * Must run after createAdapter, because the adapter is attached to the list here. Tapping the
     * network error view hides it and retries the request.
     */
    private void initViews() {
        scrollView = rootView.findViewById(R.id.v_scroll);
        emptyView = rootView.findViewById(R.id.v_empty);
        netErrorView = rootView.findViewById(R.id.v_net_error);
        loadingView = rootView.findViewById(R.id.v_loading);
        loadingView.setImageResource(R.drawable.loading);
        footerView = rootView.findViewById(R.id.v_footer);
        progressBar = rootView.findViewById(R.id.load_progressBar);
        loadLabel = rootView.findViewById(R.id.load_label);

        RecyclerView recyclerView = rootView.findViewById(R.id.v_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        netErrorView.setOnClickListener(v->{
            netErrorView.setVisibility(View.GONE);
            startLoading();
        });
    }

    /**
     * The footer is hidden while there is no adapter or adapter.getItemCount() is 0. Otherwise it
     * shows the progress bar below `total` and the no-more label at or above it.
     */
    private void updateFooter() {
        if (adapter != null && adapter.getItemCount() > 0) {
            if (adapter.getItemCount() < total) {
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadLabel.setText(R.string.loading_more);
            } else {
                footerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadLabel.setText(R.string.no_more_data);
            }
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    // Subclasses send the actual request after calling super.
    protected void startLoading() {
        // The loading flag makes a second call a no-op until handleResponse clears it.
        if (loading) {
            return;
        }
        loading = true;

    }

    public void refresh() {
        page = 1;
        adapter.clear();
        startLoading();
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so arguments, adapter and first load
        // happen once per fragment instance. initArguments runs before startLoading so the request
        // can use the arguments.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_load_more, container, false);
            initArguments();
            createAdapter();
            initViews();
            startLoading();
        }

        // Runs on every onCreateView. The unregister call sits in onDestroyView().
        EventBusHelper.register(this);

        return rootView;
    }


    /**
     * Requests the next page only when idle, more posts remain and the scroll view's measured
     * height is at most the caller's listMaxHeight.
     */
    public void tryLoadMore(int listMaxHeight) {
        if (!loading && hasMore() && scrollView.getMeasuredHeight() <= listMaxHeight) {
            startLoading();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        // A non-negative index from PostUtil.handleEvent names the affected post. A deletion
        // redraws the whole list, while any other event redraws just that row.
        int index = PostUtil.handleEvent(event, posts);
        if (index >= 0) {
            if (event.getType() == StepCounter.DELETE_POST) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(index);
            }
        } else if (event.getType() == StepCounter.FOLLOW_USER) {

            // With no matching post, a follow event updates every post by that user; a missing
            // user_id falls back to -1. Code 1 marks the user followed and adds one fan, and any
            // other code unfollows and removes one.
            long userId = event.getJson().optLong("user_id", -1);
            for (int i = 0; i < posts.size(); i++) {
                UserInfo userInfo = posts.get(i).getUserInfo();
                if (userInfo.getId() == userId) {
                    if (event.getCode() == 1) {
                        userInfo.setAttention(true);
                        userInfo.setFansCount(userInfo.getFansCount() + 1);
                    } else {
                        userInfo.setAttention(false);
                        userInfo.setFansCount(userInfo.getFansCount() - 1);
                    }
                    adapter.notifyItemChanged(i);
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    protected void handleResponse(EventBusHelper.RequestEvent event) {
        // The loading view is hidden and the flag cleared before anything else, so the next
        // startLoading can proceed whatever the outcome.
        loadingView.setVisibility(View.GONE);
        loading = false;
        // Code 0 is success. A total of 0 or less shows the empty view; otherwise each entry of
        // posts is parsed with Gson and appended. An empty array shows the empty view only on page
        // 1, and a missing posts key shows the network error view.
        if (event.getCode() == 0) {
            try {
                total = event.getJson().optInt("total");
                if (total <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    JSONArray array = event.getJson().getJSONArray("posts");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            PostDetail postDetail = new Gson().fromJson(array.get(i).toString(), PostDetail.class);
                            posts.add(postDetail);
                        }
                        adapter.setPosts(posts);
                        emptyView.setVisibility(View.GONE);
                        page++;
                        updateFooter();
                    } else if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                netErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure the error view replaces the empty view only for the first page, so later
            // pages keep the posts already shown. The server message is toasted in every case.
            if (page == 1) {
                emptyView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
            }
            AppUtils.showToastText(getActivity(), event.getMessage());
        }
    }


}
