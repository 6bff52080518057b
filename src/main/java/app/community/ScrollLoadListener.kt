/*
 * Scroll listener that asks the hosting search activity for the next page of results once the
 * results scroll view reaches its bottom and more posts remain.
 */
package app.community

import android.support.v4.widget.NestedScrollView
import android.view.View
import com.welrolin.quba.R.id as ViewIds
import com.welrolin.quba.activity.SearchActivity

class ScrollLoadListener(private val fragment: SearchResultFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 滚动到底部时加载更多
        if (SearchResultFragment.isMorePostsAvailable(fragment) && 
            (fragment.findCachedViewById(
                ViewIds.v_scroll) as NestedScrollView).getChildAt(0).measuredHeight ==
            (fragment.findCachedViewById(
                ViewIds.v_scroll) as NestedScrollView).scrollY +
            (fragment.findCachedViewById(
                ViewIds.v_scroll) as NestedScrollView).height) {
            
            // The bottom is reached when the content child's measured height equals scrollY plus
            // the view height, e.g. 2000 == 1200 + 800, and the search runs only when the host is
            // a SearchActivity.
            if (fragment.activity is SearchActivity) {
                (fragment.activity as SearchActivity).search(
                    SearchResultFragment.getKeyWord(fragment), false)
            }
        }
    }
}
