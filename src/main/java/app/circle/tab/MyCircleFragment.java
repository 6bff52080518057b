/*
 * Shows the user's circles: a horizontal row of recently visited circles and a paged vertical list
 * of joined circles, or a login prompt when nobody is logged in. onCreateView builds the views
 * once and registers for event bus messages, and initViews starts the first loads only when logged
 * in. Responses go through bindRecentCircles and bindMyCircles; login, logout, join and visit
 * events reload the lists or edit them in place. The page counter is shared by loadMyCircles and
 * bindMyCircles and must be set back to 1 before reloading from the start.
 */
package app.circle.tab;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;
import app.util.AppUtils;
import app.util.CircleUtils;

import com.google.gson.Gson;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.CircleListActivity;
import com.welrolin.quba.activity.login.LoginActivity;
import com.welrolin.quba.adapter.CircleFollowAdapter;
import com.welrolin.quba.adapter.CircleListAdapter;
import com.welrolin.quba.model.CircleInfo;
import com.welrolin.quba.view.SpaceItemDecoration;
import com.welrolin.quba.view.common.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCircleFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "QB-MyCircleFragment";

    View rootView;

    /**
     * Backing lists for the two adapters: recentCircles is changed in place and then its adapter
     * is notified, while myCircles is handed to myAdapter on each bind.
     */
    List<CircleInfo> recentCircles = new ArrayList<>();
    List<CircleInfo> myCircles = new ArrayList<>();
    CircleFollowAdapter recentAdapter;
    CircleListAdapter myAdapter;

    RelativeLayout loginPart;
    Button loginButton;
    RelativeLayout recentLayout;
    RecyclerView recentList;
    RecyclerView myList;
    RefreshLayout refreshLayout;
    TextView moreView;
    View divider;
    LinearLayout emptyView;
    LinearLayout listContainer;

    /**
     * Next page of joined circles to request; bindMyCircles advances it after each non-empty page,
     * and callers reset it to 1 to start over.
     */
    int page = 1;

    private void initViews() {
        loginPart = rootView.findViewById(R.id.login_part);
        loginButton = rootView.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(this);
        recentLayout = rootView.findViewById(R.id.recent_view);
        recentList = rootView.findViewById(R.id.recentVisitList);

        divider = recentLayout.findViewById(R.id.divider);
        moreView = rootView.findViewById(R.id.more);
        moreView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recentList.setLayoutManager(layoutManager);
        recentAdapter = new CircleFollowAdapter(getActivity());
        recentList.setAdapter(recentAdapter);
        recentList.addItemDecoration(new SpaceItemDecoration(112, 0, 51, 51));

        myList = rootView.findViewById(R.id.myCircleList);
        emptyView = rootView.findViewById(R.id.empty_list);
        listContainer = rootView.findViewById(R.id.circle_container);
        myAdapter = new CircleListAdapter(getActivity(), 7);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        myList.setLayoutManager(manager);
        myList.setAdapter(myAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_e6)));
        myList.addItemDecoration(itemDecoration);
        myList.setNestedScrollingEnabled(false);

        // Only a logged-in user triggers requests; otherwise the login prompt is shown and the
        // list sections are hidden.
        if (UserSession.getInstance().isLoggedIn()) {
            loadRecentVisit();
            loadMyCircles();
        } else {
            listContainer.setVisibility(View.GONE);
            myList.setVisibility(View.GONE);
            loginPart.setVisibility(View.VISIBLE);
            recentLayout.setVisibility(View.GONE);
        }

        // refreshLayout is assigned after the loads start. Their responses are delivered through
        // the main thread scheduler after this method returns, when the field is already set.
        refreshLayout = rootView.findViewById(R.id.v_refresh);
        refreshLayout.setCallback(new CircleRefreshCallback(this));

        // The listener shows the refresh spinner once the list has been laid out for the first
        // time.
        myList.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));


    }

    /**
     * Fetches 10 joined circles for the current page. A successful response with a body goes to
     * bindMyCircles, which also stops the refresh; a failure stops the refresh and toasts the
     * server message.
     */
    void loadMyCircles() {
        if (!UserSession.getInstance().isLoggedIn()) {
            return;
        }
        ApiServices.getGroupApi().getMyGroups(page, 10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(TAG, "requestMyList: " + event.toString());
                    if (event.getCode() == 0) {
                        if (event.getJson() != null) {
                            bindMyCircles(event.getJson());
                        }
                    } else {
                        refreshLayout.finishLoading();
                        AppUtils.showToastText(getActivity(), event.getMessage());
                    }
                }).create());
    }

    void loadRecentVisit() {
        // Asks for the first 5 recently browsed circles without a login check; a failure hides the
        // recent row and its divider and toasts the message.
        ApiServices.getGroupApi().getBrowsedGroups(1, 5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(event -> {
                    Log.i(TAG, "requestRecentVisit: " + event.toString());
                    if (event.getCode() == 0) {
                        if (event.getJson() != null) {
                            bindRecentCircles(event.getJson());
                        }
                    } else {
                        recentLayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        AppUtils.showToastText(getActivity(), event.getMessage());
                    }
                }).create());
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and both lists persist across view recreation. The isRegistered check avoids
        // registering twice, and onDestroyView unregisters.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_circle_tab_my, container, false);
            initViews();

        }
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
        return rootView;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        // A login event always reloads the recent row, and with code 1 both lists are emptied
        // first. The logged-in sections are then shown, and joined circles reload from page 1.
        if (event.getType() == StepCounter.LOGIN) { // Login
            loadRecentVisit();
            if (event.getCode() == 1) {
                recentCircles.clear();
                recentAdapter.notifyDataSetChanged();
                myCircles.clear();
                myAdapter.notifyDataSetChanged();
                myCircles.clear();
            }
            loginPart.setVisibility(View.GONE);
            recentLayout.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
            myList.setVisibility(View.VISIBLE);
            page = 1;
            loadMyCircles();

        } else if (event.getType() == StepCounter.LOGOUT) { // Logout
            // Logout empties both lists and shows the login prompt in place of the list sections.
            recentCircles.clear();
            recentAdapter.notifyDataSetChanged();
            myCircles.clear();
            myAdapter.notifyDataSetChanged();
            loginPart.setVisibility(View.VISIBLE);
            recentLayout.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            myList.setVisibility(View.GONE);
        } else if (event.getType() == StepCounter.JOIN_CIRCLE) { // Join
            // Code 1 reloads joined circles from page 1. Otherwise the circle that
            // CircleUtils.updateJoinInList locates is removed, and a negative index leaves the
            // list unchanged.
            if (event.getCode() == 1) {
                page = 1;
                loadMyCircles();
            } else {
                int index = CircleUtils.updateJoinInList(event, myCircles);
                if (index >= 0) {
                    myCircles.remove(index);
                    myAdapter.notifyDataSetChanged();
                }
            }
        } else if (event.getType() == StepCounter.VISIT_CIRCLE && event.getData() instanceof CircleInfo) {
            // A visited circle moves to the front of the recent row after any entry with the same
            // id is removed. For example, visiting B in [A, B, C] gives [B, A, C], and visiting a
            // new D gives [D, A, B, C].
            CircleInfo circle = (CircleInfo) event.getData();
            int index = CircleUtils.indexOfCircle(recentCircles, circle.getId());
            if (index >= 0) {
                recentCircles.remove(index);
            }
            recentCircles.add(0, circle);
            recentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The more link opens CircleListActivity with page_type 3; the login button opens
        // LoginActivity.
        switch (view.getId()) {
            case R.id.more:
                Intent intent = new Intent(getActivity(), CircleListActivity.class);
                intent.putExtra("page_type", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.bt_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }


    void bindRecentCircles(JSONObject event) {
        // A non-empty groups array replaces the recent circles, while an empty one hides the whole
        // recent row. A missing groups key is only printed.
        try {
            JSONArray array = event.getJSONArray("groups");
            if (array != null && array.length() > 0) {
                recentCircles.clear();
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    CircleInfo circle = gson.fromJson(array.get(i).toString(), CircleInfo.class);
                    recentCircles.add(circle);
                }
                recentAdapter.setCircles(recentCircles);
            } else {
                recentLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void bindMyCircles(JSONObject jsonObject) {
        // The refresh stops first, whatever the payload. Page 1 replaces the list, later pages
        // append, and page advances once per non-empty array; two pages of 10 leave 20 circles and
        // page 3. An empty array shows the empty view only on page 1; on a later page it leaves
        // the list as it was.
        refreshLayout.finishLoading();
        try {
            JSONArray array = jsonObject.getJSONArray("groups");
            if (array != null && array.length() > 0) {
                if (page == 1) {
                    myCircles.clear();
                }
                int position = myCircles.size();
                page++;
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    CircleInfo circle = gson.fromJson(array.get(i).toString(), CircleInfo.class);
                    myCircles.add(circle);
                }
                myAdapter.setCircleList(myCircles);
                myAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);

            } else if (page == 1) {
                myCircles.clear();
                myAdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
