/*
 * Shows paged notice messages in a RecyclerView to a logged-in user and a login prompt otherwise.
 * Each fetch sends the current page off the main thread, and the result comes back on the main
 * thread through MessageResultCallback to handleMessages. handleMessages resets the list on page
 * 1, appends rows, advances the page and attaches the load-more footer. Load-more requests go
 * through MessagePageListener, which stores the footer's loader so handleMessages can switch
 * paging off later. Login and logout events from the event bus, becoming visible and resuming all
 * trigger a reload or a refresh of which part is shown.
 */
package app.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.user.UserSession;

import com.github.nukc.LoadMoreWrapper.LoadMoreAdapter;
import com.github.nukc.LoadMoreWrapper.LoadMoreWrapper;
import com.google.gson.Gson;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.NoticeAdapter;
import com.welrolin.quba.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends Fragment {


    RecyclerView recyclerView;

    RelativeLayout loginPart;
    Button loginButton;

    View rootView;
    NoticeAdapter adapter;
    //加载更多
    LoadMoreAdapter.Enabled loader;
    /**
     * Becomes true when the load-more wrapper is attached, so setupLoadMore wraps the adapter only
     * the first time; nothing in this class sets it back to false.
     */
    boolean loading;
    //分页参数，初始是1
    int page=1;

    /**
     * Accumulates rows across pages; the whole list goes to the adapter after each non-empty page
     * and is cleared when a page-1 response arrives.
     */
    List<MessageInfo> messages=new ArrayList<>();

    /**
     * Wraps the adapter with footer, end and failure layouts and installs MessagePageListener,
     * with the no-more layout turned off.
     */
    void setupLoadMore() {
        if (!loading) {
            loading = true;
            LoadMoreWrapper.with(adapter)
                .setFooterView(R.layout.item_load_more)  //加载更多布局
                .setNoMoreView(R.layout.item_load_complete)  //加载完成显示的布局
                .setLoadFailedView(R.layout.item_load_failed) //加载失败布局
                .setShowNoMoreEnabled(false)
                .setListener(new MessagePageListener(this))        //加载监听
                .into(recyclerView);

        }
    }

    /**
     * rootView must already be inflated; the list gets a vertical layout and a fresh NoticeAdapter
     * before the login state picks which part is visible.
     */
    void initViews() {
        recyclerView= rootView.findViewById(R.id.recycler_view);


        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new NoticeAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        loginPart=rootView.findViewById(R.id.login_part);
        loginButton=rootView.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new LoginClickListener(this));

        updateLoginState();

    }

    /**
     * Called from initViews, onResume and LOGOUT events, so the visible part follows UserSession
     * without reloading data.
     */
    void updateLoginState(){
        if(UserSession.getInstance().isLoggedIn()){
            loginPart.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            loginPart.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The page field is read when the call is built, so the request always asks for whatever page
     * handleMessages last stored.
     */
    void loadMessages() {
        ApiServices.getFeedApi().getMessages(3,page,10)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ObserverFactory(new MessageResultCallback(this)).createObserver());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_msg_notic,null);
        initViews();

        // Registered on every view creation and unregistered in onDestroyView; LOGIN events
        // reload messages and LOGOUT events refresh the login state.
        EventBusHelper.register(this);


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }





    /**
     * Runs on the main thread; a LOGIN event fetches the current page, while a LOGOUT event only
     * swaps the visible part and leaves loaded rows in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent event) {
        if(event.getEventCode() == StepCounter.LOGIN) {
            loadMessages();
        }else if(event.getEventCode() == StepCounter.LOGOUT){
            updateLoginState();
        }
    }

    /**
     * Fetches the current page each time the fragment is reported as visible, for example when its
     * pager tab is selected.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if(visible){
            loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginState();
    }

    /**
     * Expects a messages array and, when that array is non-empty, an integer nextPage; a missing
     * key throws JSONException, which is only printed.
     */
    void handleMessages(JSONObject response){
        if(response==null) return;

        try {
            // Replacing on page 1 keeps a repeated first-page load from duplicating rows.
            if (page == 1) {
                //如果是第一页，则先清除数据
                messages.clear();
            }
            JSONArray data = response.getJSONArray("messages");
            if (data != null&&data.length()>0) {
                for (int i = 0; i < data.length(); i++) {
                    // Each element is turned back into JSON text and parsed into MessageInfo with
                    // a new Gson instance.
                    MessageInfo info = new Gson().fromJson(data.get(i).toString(), MessageInfo.class);
                    messages.add(info);
                }
                int nextPage = response.getInt("nextPage");
                // Example: page 1 with nextPage 2 moves page to 2 and attaches the footer, while a
                // nextPage equal to page turns load-more off when a loader was captured.
                if (nextPage > page) {
                    //有下一页，继续加载更多
                    page = nextPage;
                    setupLoadMore();
                } else if (loader != null) {
                    loader.setLoadMoreEnabled(false);
                }
                adapter.setMessages(messages);
            } else {
                //无数据
                if (page != 1) {
                    // An empty page after the first ends paging through the loader stored by
                    // MessagePageListener; an empty page 1 leaves the adapter untouched.
                    if (loader != null)
                        loader.setLoadMoreEnabled(false);
                    adapter.notifyItemChanged(adapter.getItemCount());
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }



}
