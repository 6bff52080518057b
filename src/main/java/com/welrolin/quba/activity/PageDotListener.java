/*
 * Keeps a two-dot page indicator in PostDetailActivity in step with its ViewPager. On each page
 * selection, one dot gets the selected drawable and the other gets the unselected one.
 */
package com.welrolin.quba.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.welrolin.quba.R;

class PageDotListener implements ViewPager.OnPageChangeListener {
    final PostDetailActivity activity;
    final ImageView firstDot;
    final ImageView secondDot;

    PageDotListener(PostDetailActivity activity, ImageView firstDot, ImageView secondDot) {
        this.activity = activity;
        this.firstDot = firstDot;
        this.secondDot = secondDot;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 marks the first dot and every other position marks the second, so a pager
        // with more than two pages keeps the second dot lit.
        if (position == 0) {
            firstDot.setImageDrawable(activity.getDrawable(R.drawable.shape_post_action_page_selected));
            secondDot.setImageDrawable(activity.getDrawable(R.drawable.shape_post_action_page_unselected));
        } else {
            firstDot.setImageDrawable(activity.getDrawable(R.drawable.shape_post_action_page_unselected));
            secondDot.setImageDrawable(activity.getDrawable(R.drawable.shape_post_action_page_selected));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
