/*
 * Text watcher that keeps the title counter view in step with the title field, showing its length
 * against a limit of 30.
 */
package app.post.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.welrolin.quba.R.id as ViewIds

/**
 * 标题文本监听器
 * 监听标题输入变化，更新字符计数显示
 */
class TitleTextWatcher(private val fragment: PostFragment) : TextWatcher {
    
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // 空实现
    }
    
    /**
     * The length is read from the title field, not from s, so the field itself sets the shown
     * value, e.g. a 12-character title shows "12/30".
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val editPostTitle = fragment.findCachedViewById(
            ViewIds.editPostTitle
        ) as EditText
        val title = editPostTitle.text.toString()
        val editPostTitleNumber = fragment.findCachedViewById(
            ViewIds.editPostTitleNumber
        ) as TextView
        editPostTitleNumber.text = title.length.toString() + "/30"
    }
    
    override fun afterTextChanged(s: Editable) {
        // 空实现
    }
}
