/*
 * Shows the follow feed: a login prompt when signed out, a horizontal row of recommended users and
 * a vertical post list, all inside a NestedScrollView wrapped by a pull-to-refresh layout.
 * initView first fills both lists from preference caches, which savePostCache and saveUserCache
 * rewrite after each successful load, so content appears before any network reply. refresh starts
 * loadRecommendUsers and, when logged in, loadPosts("down") side by side. The loadingUsers and
 * loadingPosts flags let whichever reply comes back last stop the spinner. On Android 6.0 and
 * later, scrolling past the collapsed user row polls checkNewPost and slides the search bar, and
 * event bus messages keep visibility and adapters in step with login, logout, follow and post
 * changes.
 */
package app.district;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import app.util.AppUtils;
import app.util.NumberUtils;
import app.util.PostUtil;
import app.util.PreferenceUtil;
import app.util.UserUtils;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.thread.ThreadDispatcher;
import app.user.UserSession;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.RecommendUserListActivity;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.adapter.MultiTypePostAdapter;
import com.welrolin.quba.adapter.UserListAdapter2;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the search bar, the login button and the "more users" label through onClick;
 * other clickable views use lambdas set in initView.
 */
public class FollowFragment extends RefreshableFragment implements View.OnClickListener {
    private static final String TAG = "QB-FollowFragment";

    /**
     * These values are written to targetState just before animator.start(), so the running
     * animation can read which way to move the search bar.
     */
    private static final int STATE_SHOWN = 0;
    private static final int STATE_HIDDEN = 1;
    SuperSwipeRefreshLayout refreshLayout;
    TextView headerText, loadLabel, newPostText, moreUsersText, recommendTitle;
    View searchPart, newPostBar, postDivider;
    NestedScrollView scrollView;
    RecyclerView recommendGrid, postRecycler;
    RelativeLayout loginPart, recommendUsersLayout;
    UserListAdapter2 recommendUserAdapter;
    MultiTypePostAdapter postAdapter;
    Button loginButton;
    /**
     * Its topMargin is 0 while the search bar is fully shown and -searchPart.getHeight() while
     * fully hidden; the scroll listener only starts an animation from one of these two end values.
     */
    RelativeLayout.LayoutParams searchLayoutParams;

    /**
     * Same list object that is handed to recommendUserAdapter, so click positions from the adapter
     * index straight into it.
     */
    List<UserInfo> recommendUsers = new ArrayList<>();
    /**
     * Ordered newest first: index 0 is the newest post and the last index the oldest, which
     * loadPosts and checkNewPost rely on when picking timestamps.
     */
    List<PostDetail> posts = new ArrayList<>();
    /**
     * Baseline scrollY for the scroll listener; 0 means no baseline has been recorded since the
     * last check.
     */
    int lastScrollY;
    View rootView;
    ValueAnimator animator;
    int targetState;
    /**
     * loadingPosts and loadingUsers are true while the matching request is in flight; both replies
     * check the other flag before stopping the refresh spinner.
     */
    boolean loadingMore = false, refreshing = false, loadingPosts = false, loadingUsers = false;

    /**
     * The root view is built once and reused, so coming back to this fragment keeps the lists.
     * Registration on the event bus runs on every call and is undone in onDestroyView().
     */
    @Override
    @android.support.annotation.Nullable
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        // Inflating only once keeps the restored caches, adapters and listeners from being set up
        // a second time when the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_follow, container, false);
            initView();
        }
        // Runs on every onCreateView, paired with the unregister in onDestroyView, so the fragment
        // is subscribed only while its view exists.
        EventBusHelper.register(this);
        return rootView;
    }

    void initView() {
        refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.v_refresh);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
        searchPart = rootView.findViewById(R.id.search_part);
        searchPart.setOnClickListener(this);
        loginPart = (RelativeLayout) rootView.findViewById(R.id.login_part);
        loginButton = (Button) rootView.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        recommendGrid = (RecyclerView) rootView.findViewById(R.id.recommend_grid);
        postRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recommendUsersLayout = (RelativeLayout) rootView.findViewById(R.id.recommendUsers);
        recommendTitle = (TextView) rootView.findViewById(R.id.recommend_title);
        // The recommended users scroll sideways in a single row above the post list.
        LinearLayoutManager layoutManager0 = new LinearLayoutManager(getActivity());
        layoutManager0.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendGrid.setLayoutManager(layoutManager0);
        recommendUserAdapter = new UserListAdapter2(getActivity(), 1);
        recommendGrid.setAdapter(recommendUserAdapter);
        recommendGrid.addItemDecoration(new SpaceItemDecoration(30, 0, 51, 51));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postRecycler.setLayoutManager(layoutManager);
        postAdapter = new MultiTypePostAdapter(getActivity());
        postRecycler.setAdapter(postAdapter);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is what
        // fires the scroll listener in setupScrollBehavior.
        postRecycler.setNestedScrollingEnabled(false);
        // Header and footer come from one layout; only the header's label is kept, to show the
        // loading text during a refresh.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        loadLabel = (TextView) header.findViewById(R.id.load_label);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFooterView(footer);
        moreUsersText = (TextView) rootView.findViewById(R.id.moreUsers);
        moreUsersText.setOnClickListener(this);
        postDivider = rootView.findViewById(R.id.post_divider);
        newPostBar = rootView.findViewById(R.id.v_new_post);
        newPostText = (TextView) rootView.findViewById(R.id.tv_new);
        // Tapping the new-post bar forces a refresh, which fetches the newer posts and hides the
        // bar in loadPosts.
        newPostBar.setOnClickListener(v -> refresh(true));
        if (UserSession.getInstance().isLoggedIn()) {
            loginPart.setVisibility(View.GONE);
            recommendTitle.setText(R.string.recomment_user_title_login);
            // The post cache is read only when logged in; it holds at most 20 posts, as trimmed by
            // savePostCache.
            String postJson = PreferenceUtil.getStringFrom("pref_user_data", "follow_post_list", "");
            if (!TextUtils.isEmpty(postJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(postJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        PostDetail postDetail = gson.fromJson(jsonArray.getString(i), PostDetail.class);
                        posts.add(postDetail);
                    }
                    // The list and divider are shown only after the cache parsed without error; an
                    // empty cache leaves their visibility as the layout sets it.
                    postRecycler.setVisibility(View.VISIBLE);
                    postDivider.setVisibility(View.VISIBLE);
                    postAdapter.setPosts(posts);
                } catch (JSONException e) {
                    Log.e(TAG, "initView", e);
                }
            }
        } else {
            loginPart.setVisibility(View.VISIBLE);
            recommendTitle.setText(R.string.recomment_user_title_unlogin);
            postDivider.setVisibility(View.GONE);
        }
        // The recommended users cache is restored whether or not the user is logged in, since the
        // row is shown in both states.
        String userCache = PreferenceUtil.getString2("recommend_user_list", "");
        if (!TextUtils.isEmpty(userCache)) {
            try {
                JSONArray userJson = new JSONArray(userCache);
                for (int i = 0; i < userJson.length(); i++) {
                    Gson gson = new Gson();
                    UserInfo user = gson.fromJson(userJson.getString(i), UserInfo.class);
                    recommendUsers.add(user);
                }
                recommendUsersLayout.setVisibility(View.VISIBLE);
                recommendUserAdapter.setUsers(recommendUsers);
            } catch (JSONException e) {
                Log.e(TAG, "initView", e);
            }
        }
        // pos comes from the adapter and indexes recommendUsers, the list the adapter was given.
        recommendUserAdapter.setClickListener((btn, pos) -> {
            UserInfo user = recommendUsers.get(pos);
            UserUtils.openHomePage(getActivity(), user);
        });
        // Pull-to-refresh and push-to-load-more are handled by separate listener objects that call
        // back into this fragment.
        refreshLayout.setOnPullRefreshListener(new CircleRefreshListener(this));
        refreshLayout.setOnPushLoadMoreListener(new CircleLoadMoreListener(this));
        setupScrollBehavior();
    }

    /*
     * Listen to a part of view tree (search part) to get its final height.
     */
    //setOnScrollChangeListener needs Android 6.0+
    private void setupScrollBehavior() {
        // Below Android 6.0 neither listener is installed, so the search bar never slides and
        // scrolling never triggers checkNewPost.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchPart.getViewTreeObserver().addOnGlobalLayoutListener(new OverlayLayoutListener(this));
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // getLocalVisibleRect fills rc with the on-screen part of the user row; a positive
                // bottom means some of it is still visible.
                Rect rc = new Rect();
                recommendUsersLayout.getLocalVisibleRect(rc);
                if (rc.bottom > 0)
                    return;//Don't scroll when recommended list not collapsed.
                // Two-sample scheme: the first event records a baseline, a later event with a
                // large enough move acts, then the baseline is cleared. Example: baseline 400,
                // then scrollY 560 gives delta 160, which is at least 150, so it counts as a
                // downward scroll.
                if (lastScrollY == 0) {
                    lastScrollY = scrollY;
                } else {
                    int delta = scrollY - lastScrollY;
                    // Example: baseline 400 and scrollY 480 give delta 80, so the event is ignored
                    // and the baseline stays at 400 until the move reaches 150.
                    if (animator.isRunning() || Math.abs(delta) < 150)
                        return;//Don't check too frequently
                    // checkNewPost reads posts.get(0), so it is only called when at least one post
                    // is loaded and no refresh is running.
                    if (delta > 0 && !refreshLayout.isRefreshing() && posts.size() > 0) {
                        checkNewPost();
                    }
                    // Scrolling down hides a fully shown bar and scrolling up shows a fully hidden
                    // one; a bar in between keeps its position.
                    if (delta > 0 && searchLayoutParams.topMargin == 0) {
                        targetState = STATE_SHOWN;//Actually hide
                        animator.start();
                    } else if (delta < 0 && searchLayoutParams.topMargin == -searchPart.getHeight()) {
                        targetState = STATE_HIDDEN;
                        animator.start();
                    }
                    // Clearing the baseline makes the next scroll event start a fresh measurement.
                    lastScrollY = 0;
                }
            });
        }
    }

    /**
     * Asks the server how many followed posts are newer than posts.get(0), the newest loaded one,
     * and handles the reply on the main thread. A positive count shows the new-post bar with the
     * formatted number; zero, an error code or an exception leave the bar as it was. Callers must
     * make sure posts is not empty.
     */
    void checkNewPost() {
        long since = posts.get(0).getCreateTime();
        ApiServices.getPostApi().getRecommendAttentionNewCount(since)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(TAG, "checkNewPost: " + event.toString());
                    if (event.getErrCode() == 0) {
                        try {
                            JSONObject json = event.getResponse();
                            // A reply without "newCount" reads as 0, so the bar is not shown.
                            int newCount = json.optInt("newCount", 0);
                            if (newCount > 0) {
                                newPostBar.setVisibility(View.VISIBLE);
                                newPostText.setText(getString(R.string.view_new_post, NumberUtils.formatBadgeCount(newCount)));
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "checkNewPost", e);
                        }
                    }
                }).createObserver());
    }

    /**
     * "up" pages toward older posts from the oldest loaded one; any other value asks for posts
     * newer than the newest loaded one. With an empty list the timestamp stays 0. The reply is
     * parsed on the main thread, merged into posts, shown and cached, and every outcome clears
     * loadingPosts and may end the spinner or load-more.
     */
    void loadPosts(String direction) {
        loadingPosts = true;
        long timeMillis = 0;//0 when no post is loaded yet.
        if (posts.size() > 0) {
            if (TextUtils.equals(direction, "up")) {
                timeMillis = posts.get(posts.size() - 1).getCreateTime();//Oldest loaded post, to page backwards
            } else {
                timeMillis = posts.get(0).getCreateTime();//Newest loaded post, to fetch newer ones
                // Fetching newer posts covers what the new-post bar announced, so the bar is
                // hidden.
                newPostBar.setVisibility(View.GONE);
            }
        }
        ApiServices.getPostApi().getRecommendAttentionPosts(timeMillis, direction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(TAG, "getRecommendPost: " + event.toString());
                    if (event.getErrCode() == 0) {
                        try {
                            // getInt throws if "newCount" is missing; the catch then skips the
                            // whole reply, but the flag reset after it still runs.
                            int newCount = event.getResponse().getInt("newCount");
                            JSONArray jsonArray = event.getResponse().getJSONArray("posts");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                int size = jsonArray.length();
                                // During a refresh a reply of 10 or more posts replaces the list.
                                // Example: 12 posts on a list of 30 leave only those 12, while 3
                                // posts are put in front of the 30.
                                if (refreshLayout.isRefreshing()) {
                                    if (size >= 10) {
                                        posts.clear();//A full page came back, so replace the list.
                                    }// else insert to the head.
                                }
                                for (int i = 0; i < size; i++) {
                                    Gson gson = new Gson();
                                    PostDetail postDetail = gson.fromJson(jsonArray.get(i).toString(), PostDetail.class);
                                    // While refreshLayout.isRefreshing() is true, new posts go to the front
                                    // in response order. Example: 3 posts on a list of 25 land at
                                    // indexes 0–2, giving 28. Otherwise they are appended for
                                    // paging.
                                    if (refreshLayout.isRefreshing()) {
                                        if (posts.size() == 0) {
                                            posts.add(postDetail);
                                        } else {
                                            posts.add(i, postDetail);//keep the new posts ahead of the old ones
                                        }
                                    } else {
                                        posts.add(postDetail);
                                    }
                                }
                                // Only refresh replies stop the spinner here and show the new-post
                                // count; load-more replies only append.
                                if (refreshLayout.isRefreshing()) {
                                    if (!loadingUsers) {
                                        // The spinner keeps running while the recommended users
                                        // request is still pending, so loadRecommendUsers can stop
                                        // it.
                                        refreshLayout.setRefreshing(false);
                                    }
                                    if (newCount > 0) {
                                        headerText.setText(getString(R.string.refresh_new_post_hint, NumberUtils.formatBadgeCount(newCount)));
                                        headerText.setVisibility(View.VISIBLE);
                                        // The count hint disappears two seconds after it is shown.
                                        new Handler().postDelayed(() -> headerText.setVisibility(View.GONE), 2000);
                                    }
                                }
                                // Every non-empty reply updates the adapter and rewrites the cache
                                // from the whole current list.
                                postDivider.setVisibility(View.VISIBLE);
                                postAdapter.setPosts(posts);
                                savePostCache();
                            } else {
                                // An empty reply shows "no more data" only when there is already
                                // something on screen; on an empty list it stays silent.
                                if (posts.size() > 0) {
                                    AppUtils.showToastRes(getActivity(), R.string.no_more_data);
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "GET_RECOMMEND_POST", e);
                        }
                    } else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    // Ends a load-more gesture whatever the reply was, so the footer does not stay
                    // open.
                    if (loadingMore) {
                        loadingMore = false;
                        refreshLayout.setLoadMore(false);
                    }
                    // Reached on success, error and exception alike, so the flag never stays set
                    // after a reply.
                    loadingPosts = false;
                    if (!loadingUsers && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }).createObserver());
    }

    /**
     * Fetches a random set of recommended users, hands a successful reply to loadUsers and shows
     * the server message otherwise. Clearing loadingUsers and stopping the spinner only if posts
     * are done mirrors the end of loadPosts.
     */
    void loadRecommendUsers() {
        loadingUsers = true;
        ApiServices.getUserApi().getRandomRecommendList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.getErrCode() == 0) {
                        JSONObject json = event.getResponse();
                        loadUsers(json);
                    } else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    loadingUsers = false;
                    if (!loadingPosts && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }).createObserver());
    }

    /**
     * A count of zero or a missing "count" leaves the current list and cache unchanged. A positive
     * count clears the list, shows the row, refills it from "users" and saves it; the row is shown
     * even when "users" turns out empty.
     */
    private void loadUsers(JSONObject json) {
        if (json.optInt("count") > 0) {
            try {
                recommendUsers.clear();
                recommendUsersLayout.setVisibility(View.VISIBLE);
                JSONArray jsonArray = json.getJSONArray("users");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        UserInfo user = gson.fromJson(jsonArray.getString(i), UserInfo.class);
                        recommendUsers.add(user);
                    }
                }
                recommendUserAdapter.setUsers(recommendUsers);
                saveUserCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies posts on the calling thread so the worker writes a fixed snapshot, then keeps only
     * the first 20, the newest. Example: 35 loaded posts store indexes 0 to 19.
     */
    private void savePostCache() {
        List<PostDetail> temp = new ArrayList<>(posts);
        ThreadDispatcher.postToWorker(() -> {
            if (temp.size() > 20) {
                temp.subList(20, temp.size()).clear();
            }
            PreferenceUtil.putStringIn("pref_user_data","follow_post_list", new Gson().toJson(temp));
        });
    }

    /**
     * Stores a snapshot of the whole recommended list with no size limit.
     */
    private void saveUserCache() {
        ArrayList<UserInfo> temp = new ArrayList<>(recommendUsers);
        ThreadDispatcher.postToWorker(() -> {
            PreferenceUtil.putString2("recommend_user_list", new Gson().toJson(temp));
        });
    }

    /**
     * Every branch only starts an activity; views not listed here fall through to the default and
     * do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.moreUsers: {
                // "More users" needs a login, so signed-out users are sent to the login screen
                // instead.
                if (UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), RecommendUserListActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            }
            case R.id.search_part:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.bt_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Nothing starts while refreshLayout.isRefreshing() is true, even when forced.
     */
    @Override
    public void refresh(boolean force) {
        try {
            // Stopping any fling before scrolling to the top lets smoothScrollTo bring the header
            // into view.
            if (force || !refreshing) {
                if (!refreshLayout.isRefreshing()) {
                    refreshing = true;
                    scrollView.fling(0);
                    scrollView.smoothScrollTo(0, 0);
                    refreshLayout.setRefreshing(true);
                    loadLabel.setText(R.string.loading);
                    // Both requests run side by side; whichever reply arrives last stops the
                    // spinner.
                    loadRecommendUsers();
                    // Signed-out users get only the recommended users; posts need a login.
                    if (UserSession.getInstance().isLoggedIn()) {
                        loadPosts("down");
                    }
                }
            }
        } catch (Exception e) {
            // If called before the view exists, the null views throw here and the exception is
            // only logged.
            Log.e(TAG, "refresh", e);
        }
    }

    /**
     * Runs on the main thread and picks a branch by event code; codes other than login, logout and
     * follow changes go to the post handling in the last branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent requestEvent) {
        if (requestEvent.getEventCode() == StepCounter.loginSuccess) { //登陆成功
            loginPart.setVisibility(View.GONE);
            recommendTitle.setText(R.string.recomment_user_title_login);
            postRecycler.setVisibility(View.VISIBLE);
            // The cache is restored only after a successful login and only onto an empty list, so
            // cached posts are not added twice.
            if (requestEvent.getErrCode() == 0 && posts.size() == 0) {
                String postJson = PreferenceUtil.getStringFrom("pref_user_data", "follow_post_list", "");
                if (!TextUtils.isEmpty(postJson)) {
                    try {
                        JSONArray jsonArray = new JSONArray(postJson);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Gson gson = new Gson();
                            PostDetail postDetail = gson.fromJson(jsonArray.getString(i), PostDetail.class);
                            posts.add(postDetail);
                        }
                        postDivider.setVisibility(View.VISIBLE);
                        postAdapter.setPosts(posts);
                    } catch (JSONException e) {
                        Log.e(TAG, "LOGIN", e);
                    }
                }
            }
            // Unlike refresh(), loading starts here whatever refreshLayout.isRefreshing() or refreshing hold.
            refreshLayout.setRefreshing(true);
            loadLabel.setText(R.string.loading);
            loadRecommendUsers();
            // Called without checking the login state, since this branch only runs after a login.
            loadPosts("down");
        } else if (requestEvent.getEventCode() == StepCounter.logoutSuccess) { //退出登陆成功
            // Logout only hides the posts; the posts list keeps its entries.
            loginPart.setVisibility(View.VISIBLE);
            recommendTitle.setText(R.string.recomment_user_title_unlogin);
            postDivider.setVisibility(View.GONE);
            postRecycler.setVisibility(View.GONE);
        } else if (requestEvent.getEventCode() == StepCounter.followChanged) {
            // A follow change may touch both a recommended user and the authors shown in posts, so
            // both are updated.
            int pos = UserUtils.updateFollowInList(requestEvent, recommendUsers);
            if (pos >= 0)
                recommendUserAdapter.notifyItemChanged(pos);
            UserUtils.updateFollowInPostAdapter(requestEvent, postAdapter);
        } else {
            // A non-negative pos is the index of the affected post. A deletion shifts later
            // positions, so the whole adapter is redrawn; other changes redraw one row. When no
            // post matches, the event is tried against the recommended users.
            int pos = PostUtil.handleEvent(requestEvent, posts);
            if (pos >= 0) {
                if (requestEvent.getEventCode() == StepCounter.postDeleted) {
                    postAdapter.notifyDataSetChanged();
                } else {
                    postAdapter.notifyItemChanged(pos);
                }
            } else {
                pos = UserUtils.updateFollowInList(requestEvent, recommendUsers);
                if (pos >= 0) {
                    recommendUserAdapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Since rootView is kept, the next onCreateView registers again on the same view.
        EventBusHelper.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
