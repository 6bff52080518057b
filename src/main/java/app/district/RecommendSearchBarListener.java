/*
 * Builds the search bar's slide animator after the first layout, when the bar's height is known,
 * then removes itself so the animator is built only once. Each frame sets topMargin from
 * slideDirection and reapplies the params.
 */
package app.district;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

class RecommendSearchBarListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final RecommendFragment fragment;
    RecommendSearchBarListener(RecommendFragment fragment){this.fragment = fragment;}
    @Override
    public void onGlobalLayout() {
        fragment.searchPart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.searchLayoutParams = (RelativeLayout.LayoutParams) fragment.searchPart.getLayoutParams();
        fragment.slideAnimator = ValueAnimator.ofInt(0, fragment.searchPart.getHeight());
        fragment.slideAnimator.setDuration(300);
        fragment.slideAnimator.setInterpolator(new LinearInterpolator());
        fragment.slideAnimator.addUpdateListener((ValueAnimator animation) -> {
            int value = (int) animation.getAnimatedValue();
            if (fragment.slideDirection == RecommendFragment.DIRECTION_SHOW){
                // For a bar of height h = 120, value 30 gives a margin of -90 when showing and -30
                // when hiding.
                fragment.searchLayoutParams.topMargin = value - fragment.searchPart.getHeight();
            }else {
                fragment.searchLayoutParams.topMargin = -value;
            }
            fragment.searchPart.setLayoutParams(fragment.searchLayoutParams);

        });
    }
}
