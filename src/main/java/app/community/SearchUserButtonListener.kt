/*
 * Click handler that opens the user search list screen for the fragment's current keyword, with no
 * extras bundle.
 */
package app.community

import android.view.View
import com.welrolin.quba.activity.SearchUserListActivity

class SearchUserButtonListener(private val fragment: SearchResultFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        SearchResultFragment.startSearchDetail(fragment, SearchUserListActivity::class.java, 
            SearchResultFragment.getKeyWord(fragment), null)
    }
}
