/*
 * Runnable that shows the soft keyboard for the post title field each time it runs.
 */
package app.post.edit

import android.widget.EditText
import com.welrolin.quba.R.id as ViewIds
import app.util.AppUtils

/**
 * 标题输入框获取焦点的处理器
 * 为标题输入框弹出键盘
 */
class TitleFocusRunnable(private val fragment: PostFragment) : Runnable {
    
    override fun run() {
        AppUtils.showKeyboard(fragment.findCachedViewById(
            ViewIds.editPostTitle
        ) as EditText)
    }
}
