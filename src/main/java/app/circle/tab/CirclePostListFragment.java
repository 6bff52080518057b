/*
 * Shows the first ten posts of one circle, fetched by a type argument: 0 for new posts, 1 for hot
 * posts, 2 for the group's posts; any other value loads nothing. Each successful response goes to
 * appendPosts, which parses the "posts" array into postList and hands the list to the adapter.
 * Type 0 routes through PostsResponseCallback, and types 1 and 2 through lambdas with the same
 * effect. The fragment registers on EventBusHelper in onCreateView and unregisters in
 * onDestroyView, and events patch follow state or single posts in place. Only page 1 is ever
 * requested.
 */
package app.circle.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.ApiServices;
import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.api.StepCounter;
import app.util.PostUtil;
import app.util.UserUtils;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.MultiTypePostAdapter;
import com.welrolin.quba.model.PostDetail;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CirclePostListFragment extends Fragment
{
    View rootView;
    RecyclerView postRecyclerView;
    long circleId;
    int postType;
    MultiTypePostAdapter postAdapter;
    int page = 1;
    /**
     * Changed in place by PostUtil.handleEvent, which reports the index it touched, and passed to
     * the adapter through setPosts after each append.
     */
    List<PostDetail> postList = new ArrayList<>();

    void initRecyclerView()
    {
        postRecyclerView = (RecyclerView) rootView.findViewById(R.id.updateList);
        // The adapter exists before any load starts, so appendPosts normally finds it non-null.
        postAdapter = new MultiTypePostAdapter(getActivity(), 2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        postRecyclerView.setLayoutManager(linearLayoutManager);
        postRecyclerView.setAdapter(postAdapter);
        postRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated against the container without attaching, since the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_circle_hot_post, container,false);

        // A missing "circle_id" gives 0, which is still sent to the API; a missing "type" gives 0,
        // which selects the new-posts request.
        circleId = getArguments().getLong("circle_id", 0);
        postType = getArguments().getInt("type", 0);

        initRecyclerView();
        // Clearing before the load stops a recreated view from appending a second copy of the same
        // posts.
        postList.clear();
        loadPostsByType(postType);

        // Registration follows the load call; responses are observed on the main thread, so they
        // arrive after this method returns.
        EventBusHelper.register(this);

        return rootView;
    }

    void loadPostsByType(int postType)
    {
        switch (postType)
        {
            case 0:
                ApiServices.getPostApi().getGroupNewPosts(circleId, 1, 10)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(new PostsResponseCallback(this)).createObserver());

                break;
            case 1:
                ApiServices.getPostApi().getGroupHotPosts(circleId, 1, 10)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(event -> {
                            // A non-zero error code is dropped without feedback, as in
                            // PostsResponseCallback.
                            if (event.getErrCode() == 0)
                            {
                                appendPosts(event.getResponse());
                            }
                        }).createObserver());

                break;
            case 2:
                ApiServices.getPostApi().getPostsByGroup(circleId, 1, 10)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ObserverFactory(event -> {
                            if (event.getErrCode() == 0)
                            {
                                appendPosts(event.getResponse());
                            }
                        }).createObserver());

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(EventBusHelper.RequestEvent requestEvent)
    {
        // Follow changes go to the adapter through UserUtils; all other events are applied to
        // postList by PostUtil.
        if(requestEvent.getEventCode() == StepCounter.followChanged)
        {
            UserUtils.updateFollowInPostAdapter(requestEvent, postAdapter);
        }
        else
        {
            int index = PostUtil.handleEvent(requestEvent, postList);

            if(index >= 0)
            {
                // postListChanged redraws all rows because the list itself changed; other event
                // codes refresh only the returned index.
                if (requestEvent.getEventCode() == StepCounter.postListChanged)
                {
                    postAdapter.notifyDataSetChanged();
                }
                else
                {
                    postAdapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view registers again.
        EventBusHelper.unregister(this);
    }

    /**
     * Appends to postList. Only onCreateView clears it, before each load.
     */
    void appendPosts(JSONObject response)
    {
        try
        {
            // A response without "posts" throws JSONException into the catch, which logs it and
            // leaves postList and the adapter unchanged.
            JSONArray jsonPosts = response.getJSONArray("posts");

            if (jsonPosts != null && jsonPosts.length() > 0)
            {
                for (int i = 0; i < jsonPosts.length(); i++)
                {
                    PostDetail postDetail = new com.google.gson.Gson().fromJson(jsonPosts.get(i).toString(), PostDetail.class);
                    postList.add(postDetail);
                }
            }

            // setPosts runs even when the array is empty, so the adapter receives the current list
            // either way.
            if(postAdapter != null)
            {
                postAdapter.setPosts(postList);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
