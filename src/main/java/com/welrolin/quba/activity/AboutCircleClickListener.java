/*
 * Click handler that opens the circle detail page through CircleUtils, passing a CircleInfo that
 * carries only a fixed id.
 */
package com.welrolin.quba.activity;

import android.view.View;

import app.util.CircleUtils;

import com.welrolin.quba.model.CircleInfo;

class AboutCircleClickListener implements View.OnClickListener {
    final AbountQbActivity activity;

    AboutCircleClickListener(AbountQbActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CircleInfo circle = new CircleInfo();
        circle.setId(106L);
        CircleUtils.openCircleDetail(activity, circle);
    }
}
