/*
 * Item click handler that opens the home page of the user at the clicked position in the
 * fragment's user adapter.
 */
package app.community

import android.view.View
import app.util.UserUtils
import com.welrolin.quba.adapter.OnItemClickListener
import com.welrolin.quba.model.UserInfo

class UserItemClickHandler(private val fragment: SearchResultFragment) : OnItemClickListener {
    override fun onItemClick(v: View, position: Int) {
        // A null adapter or user list gives a null userInfo, which is still passed to
        // openHomePage.
        val userInfo: UserInfo? = fragment.getUserAdapter()?.getUsers()?.get(position)
        UserUtils.openHomePage(fragment.activity, userInfo)
    }
}
