/*
 * Callback that takes the content length and shows it against a 3000-character limit in the
 * content counter view, e.g. 120 shows as "120/3000".
 */
package app.post.edit

import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds

/**
 * 内容字数统计回调
 * 更新内容输入框的字符计数显示
 */
class ContentCountCallback(private val fragment: PostFragment) : (Int) -> Unit {
    
    override fun invoke(length: Int) {
        updateContentCount(length)
    }
    
    private fun updateContentCount(length: Int) {
        val editPostContentNumber = fragment.findCachedViewById(
            ViewIds.editPostContentNumber
        ) as TextView
        editPostContentNumber.text = length.toString() + "/3000"
    }
}
