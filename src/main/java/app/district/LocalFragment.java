/*
 * The row and the list are built fresh on each onCreateView, and no data is loaded into either of
 * them.
 */
package app.district;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrolin.quba.R;
import com.welrolin.quba.adapter.LocalRecomCircleAdapter;
import com.welrolin.quba.adapter.MultiTypePostAdapter;

/**
 * Holds a horizontal row from LocalRecomCircleAdapter and a vertical post list. The view is
 * inflated on every onCreateView() call, so both adapters are recreated empty each time.
 */
public class LocalFragment extends RefreshableFragment {
    View rootView;
    RecyclerView localList, followList;
    LocalRecomCircleAdapter localAdapter;
    MultiTypePostAdapter followAdapter;

    /**
     * Side-scrolling row bound to a new LocalRecomCircleAdapter.
     */
    void initLocalList() {
        localList = (RecyclerView) rootView.findViewById(R.id.recommend_local_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        localList.setLayoutManager(layoutManager);
        localAdapter = new LocalRecomCircleAdapter();
        localList.setAdapter(localAdapter);
    }

    /**
     * Vertical post list bound to a new MultiTypePostAdapter.
     */
    void initFollowList() {
        followList = (RecyclerView) rootView.findViewById(R.id.follow_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        followAdapter = new MultiTypePostAdapter(getActivity());
        followList.setLayoutManager(layoutManager);
        followList.setAdapter(followAdapter);
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(@android.support.annotation.NonNull LayoutInflater inflater,
                             @android.support.annotation.Nullable ViewGroup container,
                             @android.support.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_local, container, false);
        initLocalList();
        initFollowList();
        return rootView;
    }

    /**
     * Ignores its argument and does nothing, so a refresh request leaves both lists as they are.
     */
    @Override
    public void refresh(boolean reload) {

    }
}
