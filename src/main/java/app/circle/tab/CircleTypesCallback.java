/*
 * Handles the circle type list response for InterestCircleFragment by filling the host's types
 * list, then building one CircleListFragment page and one tab per type. It writes straight into
 * the host's views and list, so it can only run after the host's initViews has set them.
 */
package app.circle.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.api.EventBusHelper;
import app.api.ObserverFactory;

import com.google.gson.Gson;

import com.welrolin.quba.model.CircleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class CircleTypesCallback implements ObserverFactory.ResponseCallback {

    final InterestCircleFragment host;

    CircleTypesCallback(InterestCircleFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        host.loadingView.setVisibility(View.GONE);
        if (event.getCode() == 0) {
            try {
                // The list is cleared before parsing, so a retry replaces the types rather than
                // duplicating them; a missing groupTypes key lands in the catch below.
                host.types.clear();
                JSONArray array = event.getJson().getJSONArray("groupTypes");
                if (array != null && array.length() > 0) {
                    host.emptyView.setVisibility(View.GONE);
                    for (int i = 0; i < array.length(); i++) {
                        Gson gson = new Gson();
                        CircleType type = gson.fromJson(array.get(i).toString(), CircleType.class);
                        host.types.add(type);
                    }

                    // Each page gets the type's id under id and from set to main, in the same
                    // order as types, so page i matches tab i.
                    List<CircleListFragment> fragments = new ArrayList<>();
                    for (int i = 0; i < host.types.size(); i++) {
                        CircleListFragment fragment = new CircleListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("id", host.types.get(i).getId());
                        bundle.putString("from", "main");
                        fragment.setArguments(bundle);

                        fragments.add(fragment);
                    }

                    // The pager and the tab strip both read the host's types list by position.
                    InterestCircleFragment.CirclePagerAdapter adapter = host.new CirclePagerAdapter(host.getChildFragmentManager(), host.types, fragments);
                    host.viewPager.setAdapter(adapter);
                    host.tabLayout.setTabAdapter(host.new CircleTabAdapter(host.getActivity(), host.types));
                    // Only the first page is marked user-visible here.
                    if (fragments.size() > 0) {
                        fragments.get(0).setUserVisibleHint(true);
                    }
                } else {
                    host.emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any exception, parsing included, is logged and shows the network error view, as
                // does a non-zero response code below.
                Log.e("QB-InterestCircle", "requestTypeList", e);
                host.netErrorView.setVisibility(View.VISIBLE);
            }
        } else {
            host.netErrorView.setVisibility(View.VISIBLE);
        }
    }
}
