/*
 * Turns the circle-type response into tabs and pages for ChooseCircleActivity2. On error code 0 it
 * parses the groupTypes JSON array into the activity's circleTypes with Gson. If any type came
 * back, it installs the tab provider and the style listener, builds one CircleListFragment per
 * type carrying that type's id, attaches the pager adapter and links the tabs to the pager. A
 * non-zero code leaves the screen untouched.
 */
package com.welrolin.quba.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;

import app.api.EventBusHelper;
import app.api.ObserverFactory;
import app.circle.tab.CircleListFragment;
import com.google.gson.Gson;

import com.welrolin.quba.model.CircleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class CircleTypeLoadCallback implements ObserverFactory.ResponseCallback {

    final ChooseCircleActivity2 activity;

    CircleTypeLoadCallback(ChooseCircleActivity2 activity){this.activity = activity;}

    @Override
    public void onResult(EventBusHelper.RequestEvent event) {
        if(event.getErrCode() ==0 && event.getErrCode() == 0) {
            // Any exception below, such as a missing groupTypes array, is caught and logged.
            try {
                // Clearing first keeps a repeated response from appending duplicate types.
                activity.circleTypes.clear();
                JSONArray typeArray = event.getResponse().getJSONArray("groupTypes");
                if(typeArray != null && typeArray.length() > 0) {
                    for(int i = 0; i < typeArray.length(); i++) {
                        CircleType circleType = new Gson().fromJson(typeArray.get(i).toString(),
                                CircleType.class);
                        activity.circleTypes.add(circleType);
                    }
                }
                // With no types, no tab provider or adapter is attached, so both views stay empty.
                if(activity.circleTypes.size() == 0){
                    return;
                }
                activity.tabLayout.setTabAdapter(new CircleTabProvider(this));
                activity.tabLayout.a(new TabStyleListener(this));

                List<CircleListFragment> circleFragments = new ArrayList<>();
                for(int i = 0; i < activity.circleTypes.size(); i++) {
                    Fragment fragment = new CircleListFragment();
                    Bundle args = new Bundle();
                    // Fragment i receives the id of type i under key "id", which keeps each page
                    // matched to its tab title.
                    args.putLong("id", activity.circleTypes.get(i).getId());
                    fragment.m(args);
                    circleFragments.add((CircleListFragment) fragment);
                }
                ChooseCircleActivity2.CirclePagerAdapter pagerAdapter =
                        activity.new CirclePagerAdapter(activity.q(), activity.circleTypes, circleFragments);
                activity.viewPager.setAdapter(pagerAdapter);
                activity.tabLayout.setupWithViewPager(activity.viewPager);
                // TabStyleListener colors a title black only when its a callback fires, so the
                // first tab's title is set black here directly.
                activity.tabLayout.g(0).getTitleView().setTextColor(Color.BLACK);
            } catch (Exception e){
                Log.e("CircleTypeLoadCallback", "Failed to load circle types", e);

            }
        }
    }
}
