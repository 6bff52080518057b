/*
 * Shows a paged list of circles for one category id, with pull-to-refresh, load-more, empty and
 * error views, and banners for one specific id. onCreateView reads the "id" and "from" arguments,
 * then initViews builds the list, picks the adapter variant, and wires the refresh callback and a
 * one-shot layout listener. Loading starts from setUserVisibleHint when the page becomes visible
 * with an empty list, or from CircleRefreshCallback, which sets pageNumber and calls loadCircles.
 * Only the "main" instance listens on EventBusHelper for join and list changes, which patch
 * circles in place.
 */
package app.circle.tab;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.util.AppUtils;
import app.util.CircleUtils;
import app.util.GsonUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.CircleListAdapter;
import com.welrolin.quba.model.BannerListData;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.common.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class CircleListFragment extends Fragment
{
    View rootView;
    long circleId;
    RecyclerView circleRecyclerView;
    CircleListAdapter circleAdapter;
    /**
     * Accumulates every loaded page; a page-1 success clears it first, and an empty list is what
     * makes setUserVisibleHint load.
     */
    List<CircleInfo> circles = new ArrayList<>();
    /**
     * The next page to request; it advances only after a non-empty page arrives.
     */
    int pageNumber = 1;
    String fromSource;

    RefreshLayout refreshLayout;
    View errorView;
    View emptyView;

    void initViews()
    {
        circleRecyclerView = (RecyclerView) rootView.findViewById(R.id.circleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        circleRecyclerView.setLayoutManager(linearLayoutManager);
        circleRecyclerView.setNestedScrollingEnabled(false);

        // Only the "main" instance registers. onDestroyView() unregisters under the same check, so
        // the two conditions must stay in step.
        if ("main".equals(fromSource))
        {
            EventBusHelper.register(this);
            // The adapter's second argument is 6 for the "main" source and 5 otherwise.
            circleAdapter = new CircleListAdapter(getContext(), 6);
        }
        else
        {
            circleAdapter = new CircleListAdapter(getActivity(), 5);
        }

        circleRecyclerView.setAdapter(circleAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable dividerColor = new ColorDrawable(getResources().getColor(R.color.gray_e6));
        dividerItemDecoration.setDrawable(dividerColor);
        circleRecyclerView.addItemDecoration(dividerItemDecoration);

        emptyView = rootView.findViewById(R.id.v_empty);
        errorView = rootView.findViewById(R.id.v_net_error);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.v_refresh);

        // Tapping the error view puts the refresh layout into its refreshing state and retries the
        // current page directly.
        errorView.setOnClickListener(view -> {
            refreshLayout.setRefreshing(true);
            loadCircles();
        });

        refreshLayout.setCallback(new CircleRefreshCallback(this));
        InitialRefreshListener refreshListener = new InitialRefreshListener(this);
        // InitialRefreshListener removes itself on the first global layout, so it sets the
        // refreshing state only once.
        circleRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(refreshListener);
    }

    public void loadBanners()
    {
        // Only the category whose id is 99999 shows banners; every other id returns here,
        // including 0.
        if (circleId != 99999)
        {
            return;
        }

        ApiServices.getBannerApi().getBannerList(2, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    if (event.getResponse() != null)
                    {
                        // A null response, or a null parse result, leaves the adapter's banners
                        // untouched.
                        BannerListData result = (BannerListData) GsonUtils.Companion.fromJson(event.getResponse().toString(), (Type) BannerListData.class);

                        if (result != null)
                        {
                            circleAdapter.setBannerList(result.getBanners());
                        }
                    }
                })
                .createObserver());
    }

    void loadCircles()
    {
        // A zero or negative id sends no request; this is also the state before onCreateView has
        // read the arguments.
        if (circleId > 0)
        {
            // Page 1 hides an earlier error before the request, so a retry does not keep showing
            // the old error.
            if (pageNumber == 1)
            {
                errorView.setVisibility(View.GONE);
            }

            ApiServices.getGroupApi().getGroupsByType(circleId, pageNumber, 10)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ObserverFactory(responseEvent -> {
                        // The loading indicator is ended first, whatever the outcome.
                        refreshLayout.finishLoading();

                        if (responseEvent.getErrCode() == 0) {
                            try {

                                // A successful page-1 response replaces the list, which is how
                                // refresh and the reset event discard old entries.
                                if (pageNumber == 1) {
                                    circles.clear();
                                }

                                // A missing "groups" key throws into the catch below, which only
                                // logs; on page 1, circles has already been cleared by then.
                                JSONArray jsonCategories = responseEvent.getResponse().getJSONArray("groups");

                                if (jsonCategories != null && jsonCategories.length() > 0) {
                                    for (int i = 0; i < jsonCategories.length(); i++) {
                                        CircleInfo circleInfo = new com.google.gson.Gson()
                                                .fromJson(jsonCategories.get(i).toString(), CircleInfo.class);
                                        circles.add(circleInfo);
                                    }

                                    circleAdapter.setCircleList(circles);
                                    // For example, page 1 with results moves pageNumber to 2, and
                                    // the next load-more asks for page 2; an empty page 2 leaves
                                    // it at 2, so further load-more requests repeat page 2 and
                                    // show the no-more toast again.
                                    pageNumber++;

                                    emptyView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    // An empty first page shows the empty view; an empty later
                                    // page only shows a toast and keeps the items already shown.
                                    if (pageNumber == 1)
                                    {
                                        circleAdapter.notifyDataSetChanged();
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        AppUtils.showToastRes(getActivity(), R.string.no_more_data);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // A failed first page swaps the empty view for the error view; later
                            // pages keep the list and only show the server message as a toast.
                            if (pageNumber == 1) {
                                emptyView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                            }
                            AppUtils.showToastText(getActivity(), responseEvent.getErrMsg());
                        }
                    }).createObserver());
        }

        // Runs whether or not circleId allowed a circle request.
        loadBanners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_circle_tab, null);

        // getArguments() must be non-null here; a missing "id" yields 0, and so no loading
        // happens.
        circleId = getArguments().getLong("id", 0);
        fromSource = getArguments().getString("from");

        initViews();

        return rootView;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent requestEvent) {
        // dataChanged redraws every row; any code other than dataChanged and listReset is treated
        // as a join change, and only the row index returned by CircleUtils is refreshed.
        if (requestEvent.getEventCode() == StepCounter.dataChanged)
        {
            circleAdapter.notifyDataSetChanged();
        } else if (requestEvent.getEventCode() == StepCounter.listReset)
        {
            // With circles now empty, setUserVisibleHint(true) resets pageNumber and reloads
            // page 1, but only when getUserVisibleHint() is true.
            circles.clear();

            if (getUserVisibleHint()) {
                setUserVisibleHint(true);
            }
        } else {
            int index = CircleUtils.updateJoinInList(requestEvent, circles);
            if (index >= 0) {
                circleAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ("main".equals(fromSource)) {
            EventBusHelper.unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Revisiting a page that already holds circles does not reload it. A call made before
        // onCreateView finds circleId still 0, so loadCircles sends nothing and loadBanners
        // returns.
        if (isVisibleToUser && circles.size() == 0) {
            pageNumber = 1;
            loadCircles();
        }
    }
}
