/*
 * Shows the hot-topic list with a search bar that slides away as the list scrolls. loadTopics
 * fetches pages of 10 into topics, replacing the list on page 1 and appending after that. It then
 * pushes the list to the adapter and caches the first 10 topics in preferences, which initView
 * reads back so the list shows before any request. Pull-to-refresh and load-more reach loadTopics
 * through TopicRefreshCallback, and a forced refresh or a login/logout event restarts from page 1.
 */
package app.district;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.thread.ThreadDispatcher;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.google.gson.Gson;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.SearchActivity;
import com.welrolin.quba.adapter.TopicListAdapter;
import com.welrolin.quba.topic.detail.TopicDetailActivity;
import com.welrolin.quba.topic.search.TopicDetail;
import com.welrolin.quba.view.DividerItemDecoration;
import com.welrolin.quba.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

public class TopicFragment extends RefreshableFragment implements View.OnClickListener {
    private static final String LOG_TAG = "QB-TopicFragment";

    /**
     * Next page to request. It is reset to 1 for a reload and advances only when a page comes back
     * non-empty.
     */
    int pageIndex = 1;
    View rootView;
    RecyclerView recyclerView;
    TopicListAdapter topicAdapter;
    List<TopicDetail> topics;
    RefreshLayout refreshLayout;
    View searchPart;

    static final int DIRECTION_HIDE = 0;
    static final int DIRECTION_SHOW = 1;
    /**
     * Scroll sum kept by TopicScrollListener between slides. The params, animator and direction
     * below are set and used by TopicSearchBarListener.
     */
    int scrollDistance;
    LinearLayout.LayoutParams searchLayoutParams;
    int slideDirection;
    ValueAnimator slideAnimator;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once, then reused. EventBus registration repeats on each
        // call and is undone in onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_topic, container, false);
            initView();
        }
        EventBusHelper.register(this);
        return rootView;
    }

    private void initScrollHide(){
        // Below API 23 neither listener is added and the bar stays put.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            searchPart.getViewTreeObserver().addOnGlobalLayoutListener(new TopicSearchBarListener(this));
            recyclerView.addOnScrollListener(new TopicScrollListener(this));
        }
    }

    void initView() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.v_refresh);
        searchPart = rootView.findViewById(R.id.search_part);
        searchPart.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.topic_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, 24, getResources().getColor(R.color.gray_f7)));
        topicAdapter = new TopicListAdapter(getActivity());
        recyclerView.setAdapter(topicAdapter);

        topicAdapter.setListener((view, position) -> {
            if (position < 0) {
                return;
            }
            // The view count is bumped locally and the row redrawn right after the detail opens;
            // no request is made here for it.
            TopicDetail topic = topics.get(position);
            TopicDetailActivity.Companion.startWithId(getActivity(), topic.getId());
            topic.setViewCount(topic.getViewCount() + 1);
            topicAdapter.notifyItemChanged(position);
        });

        topics = new ArrayList<>();
        // Cached topics show immediately. A parse error is logged; the items read so far stay in
        // topics, but setTopics is skipped.
        String cachedJson = PreferenceUtil.getString2("topic_list", "");
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONArray array = new JSONArray(cachedJson);
                for (int i = 0; i < array.length(); i++) {
                    TopicDetail detail = new Gson().fromJson(array.getString(i), TopicDetail.class);
                    topics.add(detail);
                }
                topicAdapter.setTopics(topics);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "initView", e);
            }
        }

        refreshLayout.setCallback(new TopicRefreshCallback(this));
        initScrollHide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        int code = event.getEventCode();
        if (code == StepCounter.USER_LOGIN || code == StepCounter.USER_LOGOUT) {
            refresh(true);
        } else if (code == StepCounter.TOPIC_CHANGED) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    final void loadTopics() {
        ApiServices.getTopicApi().getHotTopicList(pageIndex, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(LOG_TAG, "requestTopicList: " + event.toString());
                    // The loading indicator stops before the reply is checked, so errors and empty
                    // pages end it too.
                    refreshLayout.finishLoading();
                    if (event.getErrCode() == 0) {
                        try {
                            JSONArray topicArray = event.getResponse().getJSONArray("topics");
                            if (topicArray != null && topicArray.length() > 0) {
                                // Page 1 replaces the list only once a non-empty reply arrives, so
                                // a failed reload keeps the old topics on screen.
                                if (pageIndex == 1) {
                                    topics.clear();
                                }
                                for (int i = 0; i < topicArray.length(); i++) {
                                    TopicDetail detail = new Gson().fromJson(topicArray.get(i).toString(), TopicDetail.class);
                                    topics.add(detail);
                                }
                                // The cache is rewritten after every non-empty page.
                                pageIndex++;
                                topicAdapter.setTopics(topics);
                                cacheTopics();
                            } else if (topics.size() > 0) {
                                AppUtils.showToastRes(getActivity(), R.string.no_more_data);
                            }
                        } catch (Exception e) {
                            Log.e(LOG_TAG, "requestTopicList", e);
                        }
                    } else {
                        AppUtils.showToastText(getActivity(), event.getErrMsg());
                    }
                }).createObserver());
    }

    private void cacheTopics(){
        // The snapshot is taken on the main thread. The worker trims it to the first 10 topics, so
        // only one page's worth is restored next time.
        List<TopicDetail> cached = new ArrayList<>(topics);
        ThreadDispatcher.postToWorker(() -> {
            if (cached.size() > 10){
                cached.subList(10, cached.size()).clear();
            }
            PreferenceUtil.putString2("topic_list", new Gson().toJson(cached));
        });
    }

    @Override
    public void refresh(boolean force) {
        try {
            //主动刷新
            if (refreshLayout == null) {
                return;
            }
            // A non-forced call reloads only while still on page 1: pageIndex 1 reloads, pageIndex
            // 3 does nothing. Any call is ignored while already refreshing.
            if ((force || pageIndex == 1) && !refreshLayout.isRefreshing()) {
                recyclerView.scrollToPosition(0);
                refreshLayout.setRefreshing(true);
                pageIndex = 1;
                loadTopics();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "refresh", e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_part) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
}
