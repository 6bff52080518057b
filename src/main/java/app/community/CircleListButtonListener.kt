/*
 * Click handler that opens the circle list screen for the fragment's current keyword, putting
 * page_type 1 into the extras bundle passed to SearchResultFragment.startSearchDetail.
 */
package app.community

import android.os.Bundle
import android.view.View
import com.welrolin.quba.activity.CircleListActivity

class CircleListButtonListener(private val fragment: SearchResultFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val data = Bundle()
        data.putInt("page_type", 1)
        SearchResultFragment.startSearchDetail(fragment, CircleListActivity::class.java, 
            SearchResultFragment.getKeyWord(fragment), data)
    }
}
