/*
 * Shows the recommend tab: banners and hot topics at the top, then a post feed inside a
 * NestedScrollView whose search bar slides away on scroll. feeds holds a block of chosen posts at
 * its head, followed by recommend pages. loadChosenFeeds and loadMoreFeeds both fill it and both
 * advance loadStep, so the adapter first gets the list once both have answered. A forced refresh
 * reloads page 1 and inserts it after the chosen block, with a placeholder row before older posts.
 * Up to 20 posts and the chosen count are cached in preferences and restored in initView, and
 * EventBus events patch rows in place.
 */
package app.district;

import android.animation.ValueAnimator;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.thread.ThreadDispatcher;
import app.util.AppUtils;
import app.util.GsonUtils;
import app.util.PostUtil;
import app.util.PreferenceUtil;
import app.util.PreferenceUtils;

import com.google.gson.Gson;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.welrolin.quba.R;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.adapter.PostListAdapter;
import com.welrolin.quba.banner.RecommendBannerViewHolder;
import com.welrolin.quba.base.MyApplication;
import com.welrolin.quba.model.BannerListData;
import com.welrolin.quba.model.PostDetail;
import com.welrolin.quba.model.UserInfo;
import com.welrolin.quba.topic.search.HotTopics;
import com.zhpan.bannerview.BannerViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends RefreshableFragment implements View.OnClickListener {

    private static final String LOG_TAG = "QB-RecommendFragment";

    /**
     * Counts responses across loadChosenFeeds and loadMoreFeeds. The first answer moves IDLE to
     * LOADING without touching the adapter, and the second moves to DONE and publishes feeds. Only
     * loadMoreFeeds acts in DONE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_DONE = 2;

    private BannerViewPager bannerPager;
    View rootView;
    NestedScrollView contentScroll;
    RecyclerView recyclerView;
    PostListAdapter feedAdapter;
    SuperSwipeRefreshLayout swipeRefresh;
    TextView headerText;
    TextView loadLabel;

    View searchPart;

    /**
     * Next recommend page to request. It starts at 1, refresh resets it to 1, and it advances only
     * when a page comes back non-empty.
     */
    int pageIndex = 1;
    /**
     * Page passed to getChosenFeeds; no code in this class changes it from 1.
     */
    int chosenPage = 1;
    View footerView;

    /**
     * Index in feeds of the placeholder row that follows freshly refreshed posts, or -1 when there
     * is none. cacheFeeds drops that index before saving.
     */
    int loadMoreIndex = -1;
    /**
     * Set by RecommendLoadMoreListener before a push load, so the response knows to end the
     * footer's load-more state.
     */
    boolean loadingMore = false;
    int loadStep = STATE_IDLE;

    /**
     * searchLayoutParams and slideAnimator are filled by RecommendSearchBarListener after the
     * first layout. slideDirection tells the animator whether a run shows or hides the bar.
     */
    RelativeLayout.LayoutParams searchLayoutParams;
    static final int DIRECTION_HIDE = 0;
    static final int DIRECTION_SHOW = 1;
    int slideDirection;
    ValueAnimator slideAnimator;

    /**
     * feeds is the displayed list: chosen posts at indices 0 to chosenNum - 1, then recommend
     * posts, possibly with one placeholder. newFeeds holds the current chosen posts, and its size
     * is the insert offset for refreshed pages.
     */
    List<PostDetail> feeds;
    List<PostDetail> newFeeds;
    int chosenNum;
    int spareCount;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once and reused when the fragment's view is recreated.
        // Registration happens on every call and is paired with the unregister in onDestroyView.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_main_recom, container, false);
            initView();
        }
        EventBusHelper.register(this);
        return rootView;
    }

    private void initScrollHide(){
        // View.setOnScrollChangeListener needs API 23, so on older devices the search bar stays
        // fixed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchPart.getViewTreeObserver().addOnGlobalLayoutListener(new RecommendSearchBarListener(this));
            contentScroll.setOnScrollChangeListener((View.OnScrollChangeListener) (View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                // Each scroll event is judged on its own, not summed. Going from scrollY 200 to
                // 260 gives 60 and slides; 200 to 250 gives 50 and is ignored.
                long delta = scrollY - oldScrollY;
                if (!slideAnimator.isRunning() && Math.abs(delta) >= 60){
                    // Scrolling up reveals the bar only when it is fully hidden, and scrolling
                    // down hides it only when it is fully shown, so no run starts from a
                    // half-moved bar.
                    if (delta < 0 && searchLayoutParams.topMargin == -searchPart.getHeight()){
                        slideDirection = DIRECTION_SHOW;
                        Log.d("XJLxx", "======>4444");
                        slideAnimator.start();
                    }
                    else if (delta > 0 && searchLayoutParams.topMargin == 0){
                        Log.d("XJLxx", "======>3333");
                        slideDirection = DIRECTION_HIDE;
                        slideAnimator.start();
                    }
                }
            });
        }
    }

    private void cacheFeeds(){
        // The list and the placeholder index are captured on the main thread, so the worker sees a
        // fixed snapshot. Later edits to feeds don't reach it, though the PostDetail objects are
        // shared.
        List<PostDetail> cached = new ArrayList<>(feeds);
        int placeholder = loadMoreIndex;
        ThreadDispatcher.postToWorker(() -> {
            // Example: 31 items with the placeholder at 10 become 30 after the removal, then 20
            // after trimming, and those 20 are stored.
            if (placeholder >= 0){
                cached.remove(placeholder);
            }
            if (cached.size() > 20){
                cached.subList(20, cached.size()).clear();
            }
            PreferenceUtil.putString2("recommend_feed_list", new Gson().toJson(cached));
        });
    }

    void initView(){
        swipeRefresh = (SuperSwipeRefreshLayout) rootView.findViewById(R.id.v_refresh);
        headerText = (TextView) rootView.findViewById(R.id.tv_header);
        searchPart = rootView.findViewById(R.id.search_part);
        searchPart.setOnClickListener(this);
        contentScroll = (NestedScrollView) rootView.findViewById(R.id.content);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        bannerHolder = (RecommendBannerViewHolder) rootView.findViewById(R.id.bannerLayout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);
        feedAdapter = new PostListAdapter(getActivity());
        recyclerView.setAdapter(feedAdapter);
        // The RecyclerView sits inside contentScroll, so nested scrolling is off and the outer
        // NestedScrollView does the scrolling that the search-bar listener watches.
        recyclerView.setNestedScrollingEnabled(false);

        feeds = new ArrayList<>();
        newFeeds = new ArrayList<>();
        // Cached posts are shown at once. chosenNum is read only when a cache exists. A parse
        // error is logged; the items parsed so far stay in feeds, but setPosts is skipped.
        String cachedJson = PreferenceUtil.getString2("recommend_feed_list", "");
        if (!TextUtils.isEmpty(cachedJson)){
            chosenNum = PreferenceUtil.getInt2("recommend_chosen_num", 0);
            try {
                JSONArray array = new JSONArray(cachedJson);
                for (int i = 0; i < array.length(); i++) {
                    // Each element is read back as JSON text and parsed by Gson, matching the
                    // format cacheFeeds writes.
                    PostDetail detail = new Gson().fromJson(array.getString(i), PostDetail.class);
                    feeds.add(detail);
                }
                feedAdapter.setPosts(feeds, chosenNum);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "initView", e);
            }
        }
        feedAdapter.setListener((view, position) -> {
            if (position < 0){
                return;
            }
            // view type 111 is the placeholder item; tapping it refreshes the list
            if (feedAdapter.getItemViewType(position) == 111){
                refresh(true);
            }else {
                // Assumes adapter positions index feeds directly, placeholder included.
                PostDetail detail = feeds.get(position);
                PostUtil.openPostDetail(getActivity(), detail, false);
            }
        });

        // Header and footer come from the same layout. Only the header's label is kept, and
        // refresh sets it to the loading text.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_or_footer, null);
        loadLabel = (TextView) headerView.findViewById(R.id.load_label);
        swipeRefresh.setHeaderView(headerView);
        swipeRefresh.setFooterView(footerView);
        swipeRefresh.setOnPullRefreshListener(new RecommendRefreshListener(this));
        contentScroll.getViewTreeObserver().addOnGlobalLayoutListener(new RecommendLayoutListener(this));
        swipeRefresh.setOnPushLoadMoreListener(new RecommendLoadMoreListener(this));

        // Banners and hot topics load here independently of loadStep; the feed requests are not
        // started from this method.
        initScrollHide();
        loadBanners();
        loadHeaderTopics();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("XJL", "recommend ..... isVisibleToUser " + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("XJL", "recommend .....onHiddenChanged " + hidden);
    }



    /**
     * Cuts off the previous chosen block before adding the new one, but only when chosenNum is
     * positive and feeds is long enough to hold it. Example: chosenNum 3 with 25 posts leaves 22;
     * 4 new chosen posts are then inserted, giving 26 with chosenNum 4.
     */
    void loadChosenFeeds(){
        int role = PreferenceUtils.getRole(MyApplication.getInstance());
        ApiServices.getFeedApi().getChosenFeeds(chosenPage, 10, role)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory((EventBusHelper.RequestEvent event) -> {
                    if (event.getErrCode() == 0){
                        try {
                            if (chosenNum > 0 && feeds.size() >= chosenNum){
                                feeds.subList(0, chosenNum).clear();
                                newFeeds.clear();
                            }
                            JSONArray feedArray = event.getResponse().getJSONArray("feeds");
                            if (feedArray == null || feedArray.length() <= 0){
                                // An empty reply sets chosenNum to 0, so no head rows are counted
                                // as chosen.
                                chosenNum = 0;
                            }else {
                                for (int i = 0; i < feedArray.length(); i++) {
                                    JSONObject item = new JSONObject(feedArray.get(i).toString());
                                    // Each post is a JSON string under the item's feed key, so it
                                    // is parsed twice: first as an item object, then by Gson.
                                    PostDetail detail = new Gson().fromJson(item.getString("feed"), PostDetail.class);
                                    newFeeds.add(detail);
                                }
                                chosenNum = feedArray.length();
                            }
                            PreferenceUtil.putInt2("recommend_chosen_num", chosenNum);

                        } catch (Exception e) {
                            Log.e(LOG_TAG, "get chosen", e);
                            // On a parse failure chosenNum counts only what reached newFeeds. If 3
                            // of 5 items parsed, those 3 go to the head and chosenNum is 3.
                            chosenNum = newFeeds.size();
                            PreferenceUtil.putInt2("recommend_chosen_num", chosenNum);
                        }
                        // Inserts whatever newFeeds holds at the head.
                        feeds.addAll(0, newFeeds);
                    }else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    // The adapter is updated only when this response is the second of the pair,
                    // and an error reply still advances the step. In DONE this method changes
                    // nothing on screen.
                    if (loadStep == STATE_IDLE){
                        loadStep = STATE_LOADING;
                    }else if (loadStep == STATE_LOADING){
                        loadStep = STATE_DONE;
                        feedAdapter.setPosts(feeds, chosenNum);
                        cacheFeeds();
                    }
                }).createObserver());
    }
    /**
     * Two modes. While swipeRefresh.isRefreshing() holds, the page is inserted after the chosen block and a
     * placeholder marks where it ends. Otherwise the page is appended.
     */
    void loadMoreFeeds(){
        int role = PreferenceUtils.getRole(MyApplication.getInstance());
        ApiServices.getFeedApi().getRecommendFeeds( pageIndex, 10, role)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory((EventBusHelper.RequestEvent event) -> {
                    if (event.getErrCode() == 0){
                        try {
                            JSONArray feedArray = event.getResponse().getJSONArray("feeds");
                            if (feedArray != null && feedArray.length() > 0){
                                pageIndex++;
                                // The old placeholder is removed first, so the insert positions
                                // below are counted without it.
                                if (swipeRefresh.isRefreshing() && loadMoreIndex != -1){
                                    feeds.remove(loadMoreIndex);
                                }
                                // offset is the chosen block's length, taken from newFeeds, so
                                // refreshed posts land right after that block in server order.
                                // With 3 chosen posts, items go to indices 3, 4, 5 and so on.
                                int offset = newFeeds.size();
                                for (int i = 0; i < feedArray.length(); i++) {
                                    JSONObject item = new JSONObject(feedArray.get(i).toString());
                                    PostDetail detail = new Gson().fromJson(item.getString("feed"), PostDetail.class);
                                    // isRefreshing is read for every item and cleared only after
                                    // the loop, so all items of one page take the same branch.
                                    if (swipeRefresh.isRefreshing()){
                                        feeds.add(i + offset, detail);
                                    } else {
                                        feeds.add(detail);
                                    }
                                }
                                if (swipeRefresh.isRefreshing()){
                                    swipeRefresh.setRefreshing(false);
                                    // Example: 3 chosen and 10 new posts put loadMoreIndex at 13.
                                    // With 20 older posts behind them, 13 is not the end, so a
                                    // placeholder goes there. A list holding nothing else ends at
                                    // 13 and gets no placeholder.
                                    loadMoreIndex = (offset + feedArray.length());
                                    if (loadMoreIndex != feeds.size()){
                                        // placeholder item marking the end of the newly loaded posts
                                        feeds.add(loadMoreIndex, new PostDetail());
                                    }else {
                                        loadMoreIndex = -1;
                                    }
                                    headerText.setText(getString(R.string.recommend_new_post_hint, feedArray.length()));
                                    headerText.setVisibility(View.VISIBLE);
                                    // The handler is created on the main thread, where this
                                    // observer runs, so the hint hides itself 2 seconds later on
                                    // that thread.
                                    Handler handler = new Handler();
                                    handler.postDelayed(()->{
                                        headerText.setVisibility(View.GONE);
                                    }, 2000L);
                                }
                            }else if (feeds.size() > 0 ){
                                AppUtils.showToastRes(getActivity(), R.string.no_more_data);
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "get feed list", e);
                        }
                    }else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                    // These resets run for success, empty and error replies alike, so the footer
                    // and the pull spinner stop for every reply that reaches this callback.
                    if (loadingMore){
                        loadingMore = false;
                        swipeRefresh.setLoadMore(false);
                    }
                    if (swipeRefresh.isRefreshing()){
                        swipeRefresh.setRefreshing(false);
                    }
                    // Unlike loadChosenFeeds, this step stays live after DONE: each later page,
                    // refresh or push, republishes feeds and rewrites the cache. The
                    // LOADING-to-DONE step publishes without caching.
                    if (loadStep == STATE_IDLE){
                        loadStep = STATE_LOADING;
                    }else if (loadStep == STATE_LOADING){
                        loadStep = STATE_DONE;
                        feedAdapter.setPosts(feeds, chosenNum);
                    }else {
                        feedAdapter.setPosts(feeds, chosenNum);
                        cacheFeeds();
                    }
                }).createObserver());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        // A non-negative index means the event matched a post in feeds. A deleted post triggers
        // the notifyDataSetChanged() path, and anything else triggers notifyItemChanged(index).
        int index = PostUtil.handleEvent(event, feeds);
        if (index >= 0){
            if (event.getEventCode() == StepCounter.POST_DELETED){
                feedAdapter.notifyDataSetChanged();
            }else {
                feedAdapter.notifyItemChanged(index);
            }

        }else if (event.getEventCode() == StepCounter.FOLLOW_CHANGED){
            // user_id defaults to -1 when absent. errCode 1 means the user is now followed, so
            // attention is set and the fan count rises by one. Any other code unfollows and lowers
            // the count by one.
            long userId = event.getResponse().optLong("user_id", -1);
            PostDetail post;
            // Every post by that user is updated.
            for (int i = 0; i < feeds.size(); i++) {
                post = feeds.get(i);
                UserInfo userInfo = post.getUserInfo();
                if (userInfo.getId() == userId){
                    if (event.getErrCode() == 1){
                        userInfo.setAttention(true);
                        userInfo.setFansCount(userInfo.getFansCount() + 1);
                    }else {
                        userInfo.setAttention(false);
                        userInfo.setFansCount(userInfo.getFansCount() - 1);
                    }
                    feedAdapter.notifyItemChanged(i);
                }
            }

        }else if (event.getEventCode() == StepCounter.USER_LOGIN || event.getEventCode() == StepCounter.USER_LOGOUT) {
            // A login or logout forces a reload of page 1 of the recommend feed; the chosen block
            // is not re-requested here.
            refresh(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView; rootView is kept, so the next onCreateView
        // registers again.
        EventBusHelper.unregister(this);
    }

    void loadHeaderTopics(){
        ApiServices.getTopicApi().getHotTopicList(1, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event-> {
                    if (event.getErrCode() == 0){
                        // Up to 20 hot topics from page 1 go to the banner holder; error replies
                        // are dropped without notice.
                        HotTopics hotTopics = (HotTopics) GsonUtils.fromJson(event.getResponse().toString(), (Type) HotTopics.class);
                        if (hotTopics != null){
                            bannerHolder.refreshTopic(hotTopics.getTopics());
                        }
                    }
                }).createObserver());
    }


    @Override
    public void refresh(boolean force) {
        try {
            // A non-forced call does nothing here. A forced call is also ignored while
            // swipeRefresh.isRefreshing() holds.
            if (force && !swipeRefresh.isRefreshing()) {
                // fling(0) stops any running fling so smoothScrollTo reaches the top. The spinner
                // is set before loadMoreFeeds so that its response takes the insert-after-chosen
                // path.
                contentScroll.fling(0);
                contentScroll.smoothScrollTo(0, 0);
                swipeRefresh.setRefreshing(true);
                loadLabel.setText(R.string.loading);
                pageIndex = 1;
                loadMoreFeeds();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "refresh", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_part){
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
    public void loadBanners() {

        // Unlike the other requests, errCode is not checked: any non-null response body is parsed,
        // and showBanners drops null or empty lists.
        ApiServices.getBannerApi().getBannerList(1, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(e -> {
                    if (e.getResponse() != null) {
                        showBanners((BannerListData) GsonUtils.fromJson(e.getResponse().toString(), (Type) BannerListData.class));
                    }
                }).createObserver());
    }


    /**
     * Assigned in initView by casting the bannerLayout view, and used for both banners and hot
     * topics.
     */
    RecommendBannerViewHolder bannerHolder;
    private void showBanners(BannerListData banner) {
        if (banner == null || banner.getBanners() == null || banner.getBanners().size() == 0) {
            return;
        }
        bannerHolder.refreshBanner(banner.getBanners());
    }
}
