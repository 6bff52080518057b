/*
 * Switches the circle detail toolbar between two looks as the app bar collapses. While less than
 * half the scroll range is hidden, the toolbar is transparent with white icons, no title and no
 * divider. Past that point it gets dark icons, the circle name as title, a divider, and a white
 * background whose alpha grows with the offset. Every call first stores the current total scroll
 * range on the activity, and both branches and the alpha rely on that value.
 */
package com.welrolin.quba.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;

import com.welrolin.quba.R;
import com.welrolin.quba.model.CircleInfo;

class CircleDetailOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final CircleDetailActivity activity;

    CircleDetailOffsetListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is re-read on each offset change rather than cached once, so the halfway
        // threshold and the alpha follow the current header height.
        activity.lastUpdate = appBarLayout.getTotalScrollRange();
        // Transparent toolbar until half of the header is scrolled away, then fade in white
        if (Math.abs(verticalOffset) < Math.abs(activity.lastUpdate / 2L)) {
            activity.toolbar.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            activity.toolbarTitle.setText("");
            activity.divider.setVisibility(View.GONE);
            activity.toolbarBack.setImageResource(R.drawable.nav_back_white);
            activity.toolbarDetail.setImageResource(R.drawable.nav_more_white);
        } else {
            activity.toolbarBack.setImageResource(R.drawable.nav_back);
            activity.toolbarDetail.setImageResource(R.drawable.nav_more_black);
            // The circle info may not be loaded yet; in that case the title keeps whatever text it
            // had, which is empty if the first branch ran last.
            CircleInfo info = activity.circleInfo;
            if (info != null) {
                activity.toolbarTitle.setText(info.getName());
            }
            // Alpha is the hidden fraction of the range: with a range of 400 and an offset of -300
            // the white is drawn at 0.75, and it reaches 1.0 when fully collapsed.
            activity.toolbar.setBackgroundColor(CircleDetailActivity.adjustAlpha(activity.getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f / activity.lastUpdate)));
            activity.divider.setVisibility(View.VISIBLE);
        }
    }
}
