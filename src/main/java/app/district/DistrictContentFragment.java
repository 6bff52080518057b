/*
 * Shows, for a chosen city, a horizontal strip of local circles and a vertical list of recommended
 * posts, with pull-to-refresh, push-to-load-more, a preferences cache and a search bar that slides
 * away while scrolling. initView wires the views and listeners, restores the cached lists once and
 * asks for page 1, but both loaders do nothing until setCity supplies a city. loadCircles and
 * loadPosts share page, and each keeps a busy flag and a request id so that an outdated response
 * is dropped. Event bus messages patch the posts already shown.
 */
package app.district;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import app.util.AppUtils;
import app.util.PostUtil;
import app.util.PreferenceUtil;
import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.thread.ThreadDispatcher;
import app.user.UserSession;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.CreateCircleActivity;
import com.welrolin.quba.activity.LocalCirclListActivity;
import com.welrolin.quba.activity.RecommendUserListActivity;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.adapter.CircleAdapter;
import com.welrolin.quba.adapter.PostListAdapter;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.view.SpaceItemDecoration;
import com.welrolin.quba.view.cityPickerView.model.CityModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictContentFragment extends RefreshableFragment implements View.OnClickListener {
    /**
     * Values for slideDirection: SlideAnimatorListener treats 1 as sliding the search bar back
     * into view and any other value as sliding it off.
     */
    private static final int SLIDE_DOWN = 1;
    private static final int SLIDE_UP = 0;
    private static final String LOG_TAG = "QB-DistrictContent";
    List<CircleInfo> circles = new ArrayList<>();
    View contentLayout;
    TextView headerText;
    List<PostDetail> posts = new ArrayList<>();
    /**
     * The page both loaders request next. A value of 1 means starting over, so the loaders clear
     * their lists and a new request replaces one in flight. Only a successful posts response
     * advances it.
     */
    int page = 1;
    /**
     * Set to the number of posts a response delivered while the pull-to-refresh spinner was
     * showing.
     */
    int freshCount = -1;
    CircleAdapter recommendAdapter;
    RelativeLayout recommendUsersLayout;
    PostListAdapter postAdapter;
    RecyclerView recommendGrid;
    RecyclerView postList;
    View createCircleButton;
    View searchPart;
    SuperSwipeRefreshLayout refreshLayout;
    View emptyView;
    NestedScrollView scrollView;
    TextView moreButton;
    /**
     * Set by ContentLoadMoreListener before it calls loadPosts; the posts response clears it and
     * closes the load-more footer.
     */
    boolean loadingMore = false;
    View rootView;
    TextView loadLabel;
    View postDivider;
    /**
     * Each flag is true while its request is out. Each response checks the other flag, so only the
     * response that finishes second stops the refresh spinner.
     */
    boolean postsLoading = false;
    boolean circlesLoading = false;
    /**
     * Raised before each request and captured by its callback. A response whose id no longer
     * matches the latest is ignored, so a page-1 request that replaced a slower one wins.
     */
    int circlesRequestId = 0;
    int postsRequestId = 0;
    /**
     * Both start at -1 and go up by one for each non-empty circles or posts response, so the first
     * such response leaves 0.
     */
    int refreshCount = -1;
    int postLoadCount = -1;
    /**
     * Limits the cache restore in initView to one run per fragment instance.
     */
    boolean cacheLoaded = false;
    /**
     * slideAnimator and overlayParams stay null until HeaderLayoutListener sets them after the
     * first layout, which is only scheduled on API 23 and above.
     */
    ValueAnimator slideAnimator;
    RelativeLayout.LayoutParams overlayParams;
    /**
     * Scroll offset where the current slide gesture started; 0 means no baseline has been taken
     * yet.
     */
    int lastScrollY;
    int slideDirection;
    /**
     * Null until setCity is called; both loaders return at once while it is null.
     */
    private CityModel city;

    @Override
    public void onDestroyView() {
        // Stops event delivery while no view exists; onCreateView registers again.
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * No-op until a city is set. The page-1 clearing runs before the busy check, and a page-1
     * call replaces a request in flight.
     */
    void loadCircles() {
        if (this.city == null) {
            return;
        }
        if (page == 1) {
            this.circles.clear();
            recommendAdapter.clearCircles();
        }
        if (this.circlesLoading && page != 1) {
            return;
        }

        this.circlesLoading = true;
        final int requestId = ++circlesRequestId;

        ApiServices.getGroupApi().getGroupsByCityCode(this.city.getProvinceCode(), this.city.getCityCode(), this.page, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    // An outdated response returns before clearing circlesLoading, leaving the
                    // newer request to clear it.
                    if (requestId != circlesRequestId) {
                        return;
                    }
                    if (event.getErrCode() == 0) {
                        loadCirclesFromJson(event.getResponse());
                    } else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    this.circlesLoading = false;
                    // If posts are still loading, the posts response stops the spinner instead.
                    if (this.postsLoading == false) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }).createObserver());
    }

    @Override
    public void refresh(boolean refreshAll) {
        Log.d("DEV", "refresh.......");
        // scrollView is null until initView has run, so a call before the view exists does
        // nothing, and initView then loads by itself.
        if (scrollView == null) {
            return;
        }
        try {
            // Posts are cleared on every call. With refreshAll false and page above 1, for example
            // page 3, the list is left empty and nothing is requested.
            this.posts.clear();
            postAdapter.clearPosts();
            if (refreshAll) {
                // Resets paging, scrolls to the top and shows the spinner before both page-1
                // requests go out.
                page = 1;
                scrollView.fling(0);
                scrollView.smoothScrollTo(0, 0);
                refreshLayout.setRefreshing(true);
                loadLabel.setText(R.string.loading);
                loadCircles();
                loadPosts();
            } else if (page == 1) {
                refreshLayout.setRefreshing(true);
                loadLabel.setText(R.string.loading);
                loadCircles();
                loadPosts();
            }
        } catch (Exception e) {
            Log.e("QB-DistrictContent", "refresh", e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.createCircle:
                // Creating a circle needs a signed-in user; otherwise the login screen opens
                // instead.
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent createActIntent = new Intent(getActivity(), CreateCircleActivity.class);
                    getActivity().startActivity(createActIntent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.moreUsers:
                Intent intent = new Intent(getActivity(), RecommendUserListActivity.class);
                startActivity(intent);
                break;
            case R.id.search_part:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.tv_more:
                Intent circleListIntent = new Intent(getActivity(), LocalCirclListActivity.class);
                getActivity().startActivity(circleListIntent);
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Inflated once and kept. Later calls return the same view without running initView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_dist_content, container, false);
            initView();
        }
        // Registered on each call, including when the kept view is returned, matching the
        // unregister in onDestroyView.
        EventBusHelper.register(this);

        return rootView;
    }

    private void loadCirclesFromJson(JSONObject jsonObject) {
        // A missing or zero count leaves the list as it is, which for page 1 has already been
        // emptied.
        if (jsonObject.optInt("count") > 0) {
            try {
                refreshCount++;
                // Cleared again so each response replaces the list rather than adding to it,
                // meaning a later page shows only that page's circles.
                this.circles.clear();
                JSONArray circleList = jsonObject.getJSONArray("groups");
                if (circleList != null && circleList.length() > 0) {
                    for (int i = 0; i < circleList.length(); i++) {
                        // Each element is read as a string and mapped to CircleInfo by Gson. A
                        // failure partway through prints the stack trace and skips both the
                        // adapter update and the cache write.
                        CircleInfo circleInfo = new Gson().fromJson(circleList.getString(i), CircleInfo.class);
                        this.circles.add(circleInfo);
                    }
                }
                recommendAdapter.setCircles(this.circles);
                cacheCircles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void cacheCircles() {
        // The copy is taken on the calling thread, so the worker serializes a fixed snapshot while
        // this.circles keeps changing.
        List<CircleInfo> circles = new ArrayList<>(this.circles);
        ThreadDispatcher.postToWorker(() -> {
            String circlesStr = new Gson().toJson(circles);
            PreferenceUtil.putString2("city_circle_list", circlesStr);
        });
    }

    /**
     * Stores at most the first 20 posts; e.g. 35 loaded give 20 stored. Any exception skips the
     * write and leaves the old cache.
     */
    private void cachePosts() {
        // Snapshot for the worker; trimming it below leaves this.posts untouched.
        List<PostDetail> posts = new ArrayList<>(this.posts);
        ThreadDispatcher.postToWorker(() -> {
            try {

                // 最多缓存20个帖子
                if (posts.size() > 20) {
                    posts.subList(20, posts.size()).clear();
                }
                String postsStr = new Gson().toJson(posts);
                PreferenceUtil.putString2("city_post_list", postsStr);
            } catch (Exception ex) {
                // ignored
            }
        });
    }

    void initView() {
        createCircleButton = rootView.findViewById(R.id.createCircle);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        emptyView = rootView.findViewById(R.id.emptyView);
        refreshLayout = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.v_refresh);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.v_scroll);
        searchPart = rootView.findViewById(R.id.search_part);
        searchPart.setOnClickListener(this);
        recommendGrid = (RecyclerView) rootView.findViewById(R.id.recommend_grid);
        postList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recommendUsersLayout = rootView.findViewById(R.id.recommendUsers);
        // Circles scroll sideways in their own strip, and posts use a vertical list below them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendGrid.setLayoutManager(layoutManager);
        recommendAdapter = new CircleAdapter(getActivity());
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.addItemDecoration(new SpaceItemDecoration(112, 0, 51, 51));

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        postList.setLayoutManager(layoutManager2);
        postAdapter = new PostListAdapter(getActivity());
        postList.setAdapter(postAdapter);
        // The post list does not scroll by itself; the enclosing NestedScrollView scrolls the
        // whole page.
        postList.setNestedScrollingEnabled(false);

        // Header and footer are inflated from the same layout, but only the header's label is
        // kept. The refresh listeners and refresh() write their status text to it.
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        loadLabel = topView.findViewById(R.id.load_label);
        refreshLayout.setHeaderView(topView);
        refreshLayout.setFooterView(footerView);

        moreButton = rootView.findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        createCircleButton.setOnClickListener(this);
        rootView.findViewById(R.id.moreUsers).setOnClickListener(this);
        postDivider = rootView.findViewById(R.id.post_divider);

        // Restores posts, then circles, from preferences so content shows before the network
        // answers. A parse failure partway through keeps the items read so far but skips the
        // adapter update and the visibility changes.
        if (cacheLoaded == false) {
            String postsStr = PreferenceUtil.getString2("city_post_list", "");
            if (TextUtils.isEmpty(postsStr) == false) {
                try {
                    JSONArray array = new JSONArray(postsStr);
                    for (int i = 0; i < array.length(); i++) {
                        String post = array.getString(i);
                        PostDetail postDetail = new Gson().fromJson(post, PostDetail.class);
                        this.posts.add(postDetail);
                    }
                    contentLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    postList.setVisibility(View.VISIBLE);
                    postDivider.setVisibility(View.VISIBLE);

                    postAdapter.setPosts(this.posts, 0);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "initView", e);
                }
            }

            postsStr = PreferenceUtil.getString2("city_circle_list", "");
            if (TextUtils.isEmpty(postsStr) == false) {
                try {
                    JSONArray array = new JSONArray(postsStr);
                    for (int i = 0; i < array.length(); i++) {
                        String circleInfoStr = array.getString(i);
                        CircleInfo circleInfo = new Gson().fromJson(circleInfoStr, CircleInfo.class);
                        this.circles.add(circleInfo);
                    }
                    recommendAdapter.setCircles(this.circles);
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "initView", e);
                }
            }
            cacheLoaded = true;
        }

        // Negative positions are ignored. An item of view type 111 triggers a full refresh; any
        // other position is used as an index into posts, so adapter positions must match that
        // list.
        postAdapter.setListener((view, position) -> {
            if (position < 0) {
                return;
            }
            int itemType = postAdapter.getItemViewType(position);
            if (itemType == 111) {
                refresh(true);
            } else {
                PostDetail postDetail = posts.get(position);
                PostUtil.openPostDetail(getActivity(), postDetail, false);
            }
        });

        // Both listeners read and call this fragment's package-private fields and loaders
        // directly.
        refreshLayout.setOnPullRefreshListener(new ContentRefreshListener(this));
        refreshLayout.setOnPushLoadMoreListener(new ContentLoadMoreListener(this));

        setupScrollListener();

        // Requests page 1. While city is still null, both loaders return at once and the restored
        // cache stays on screen.
        page = 1;
        refreshAll();
    }

    /**
     * Runs one request at a time, except that a page-1 call replaces one in flight, and is a no-op
     * without a city. Page 1 clears the list first. The page advances on every successful
     * response, even an empty one.
     */
    void loadPosts() {
        if (postsLoading && page != 1) {
            return;
        }
        if (this.city == null) {
            return;
        }

        if (page == 1) {
            this.posts.clear();
            postAdapter.clearPosts();
        }

        postsLoading = true;
        final int requestId = ++postsRequestId;

        // Asks for 10 posts of the current page for the city's province and city codes, the same
        // paging that loadCircles uses.
        ApiServices.getPostApi().getLocalRecommendPosts(this.city.getProvinceCode(), this.city.getCityCode(), this.page, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverFactory(event -> {
            if (requestId != postsRequestId) {
                return;
            }
            if (event.getErrCode() == 0) {
                try {
                    // Advanced before the array is read, so a response whose posts field fails to
                    // parse still moves on by one page.
                    page++;
                    JSONArray postList = event.getResponse().getJSONArray("posts");
                    // An empty page with posts already listed only shows a toast. With nothing
                    // listed, both caches are emptied and the empty view replaces the content.
                    if (postList == null || postList.length() <= 0) {
                        if (this.posts.size() > 0) {
                            AppUtils.showToastText(getActivity(), "暂无新帖，快去本地圈子发帖吧");
                        } else {
                            PreferenceUtil.putString2("city_post_list", "");
                            PreferenceUtil.putString2("city_circle_list", "");
                            contentLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        postLoadCount++;
                        for (int i = 0; i < postList.length(); i++) {
                            PostDetail postDetail = new Gson().fromJson(postList.get(i).toString(), PostDetail.class);
                            // While refreshLayout.isRefreshing() is true, new posts go to the top in server
                            // order: add(i) puts the first at 0, the second at 1. Otherwise they
                            // are appended.
                            if (refreshLayout.isRefreshing()) {
                                posts.add(i, postDetail);
                            } else {
                                posts.add(postDetail);
                            }
                        }
                        // isRefreshing() does not change during the loop, so a batch is either all
                        // prepended or all appended. A refreshing batch then stops the spinner,
                        // records its size in freshCount and hides headerText two seconds later.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                            freshCount = postList.length();
                            new Handler().postDelayed(() -> headerText.setVisibility(View.GONE), 2000);
                        }
                        postDivider.setVisibility(View.VISIBLE);

                        // The adapter always receives the whole list, and then at most 20 posts
                        // are cached.
                        postAdapter.setPosts(posts, 0);
                        cachePosts();
                    }
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "GET_RECOMMEND_POST", ex);
                }
            } else {
                AppUtils.showToastText(getActivity(), event.getErrMsg());
            }

            // Closes the footer opened by ContentLoadMoreListener whether or not the request
            // succeeded.
            if (loadingMore) {
                loadingMore = false;
                refreshLayout.setLoadMore(false);
            }
            postsLoading = false;
            // Whichever of the two responses arrives last stops the spinner.
            if (circlesLoading == false) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }).createObserver());
    }

    public void setCity(CityModel city) {
        // refresh(true) resets page and reloads. Before initView has run it only stores the city,
        // and initView's own page-1 load then uses it.
        this.city = city;
        refresh(true);
    }

    private void refreshAll() {
        // Called from initView; unlike refresh, it does not touch the scroll position, the spinner
        // or the header label.
        loadCircles();
        loadPosts();
    }

    private void setupScrollListener() {
        // View.OnScrollChangeListener needs API 23, so older devices get no sliding search bar,
        // and slideAnimator and overlayParams stay null.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // The animator needs the search bar's measured height, so HeaderLayoutListener builds it
        // after the first layout pass.
        searchPart.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Rect rect = new Rect();
            // While any part of the recommended-users block is visible (rect.bottom above 0), the
            // bar stays put. If that layout is null, the rect stays empty and the check passes.
            if (recommendUsersLayout != null) {
                recommendUsersLayout.getLocalVisibleRect(rect);
            }
            if (rect.bottom > 0) {
                return;
            }
            // The first scroll past that block only records a baseline.
            if (lastScrollY == 0) {
                lastScrollY = scrollY;
                return;
            }
            // Example: a baseline of 400 and a scrollY of 560 give dy 160, a downward move past
            // the 150 threshold, which hides the bar if its topMargin is 0. A dy of -160 shows the
            // bar only if it is fully hidden at minus its height.
            int dy = scrollY - lastScrollY;
            if (slideAnimator.isRunning() == false && Math.abs(dy) >= 150) {
                if (dy > 0) {
                    if (overlayParams.topMargin == 0) {
                        slideDirection = SLIDE_UP;
                        slideAnimator.start();
                    }
                } else {
                    if (overlayParams.topMargin == -searchPart.getHeight()) {
                        slideDirection = SLIDE_DOWN;
                        slideAnimator.start();
                    }
                }
                // The baseline resets after any move of 150 or more, even when the bar was already
                // in the target position.
                lastScrollY = 0;
            }
        });
    }

    /**
     * 监听帖子状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(final EventBusHelper.RequestEvent event) {
        // PostUtil.handleEvent takes the event and the list and returns an index; a negative
        // result leads to the follow-change branch.
        int postIndex = PostUtil.handleEvent(event, posts);
        // A matched post is redrawn by its position; DELETE_POST calls notifyDataSetChanged() instead.
        if (postIndex >= 0) {
            if (event.getEventCode() == StepCounter.DELETE_POST) {
                postAdapter.notifyDataSetChanged();
            } else {
                postAdapter.notifyItemChanged(postIndex);
            }
        } else {
            // A follow change with no matched index updates every post whose author id equals
            // user_id (-1 if absent). errCode 1 adds a fan and anything else removes one.
            if (event.getEventCode() == StepCounter.FOLLOW_CHANGED) {
                long userId = event.getResponse().optLong("user_id", -1);
                int i = 0;
                while (i < posts.size()) {
                    PostDetail postDetail = posts.get(i);
                    UserInfo userInfo = postDetail.getUserInfo();
                    if (userInfo.getId() == userId) {
                        if (event.getErrCode() == 1) {
                            userInfo.setAttention(true);
                            userInfo.setFansCount(userInfo.getFansCount() + 1);
                        } else {
                            userInfo.setAttention(false);
                            userInfo.setFansCount(userInfo.getFansCount() - 1);
                        }
                        // Each matching post is redrawn, and the loop continues because one author
                        // can have several posts in the list.
                        postAdapter.notifyItemChanged(i);
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Receives CityHolder events on the main thread and does nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final CityHolder city) {
    }
}
