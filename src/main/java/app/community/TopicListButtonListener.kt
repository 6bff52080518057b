/*
 * Click handler that opens the topic list screen for the fragment's current keyword, with no
 * extras bundle.
 */
package app.community

import android.view.View
import com.welrolin.quba.activity.TopicListActivity

class TopicListButtonListener(private val fragment: SearchResultFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        SearchResultFragment.startSearchDetail(fragment, TopicListActivity::class.java, 
            SearchResultFragment.getKeyWord(fragment), null)
    }
}
