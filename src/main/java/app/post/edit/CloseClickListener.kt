/*
 * Click handler that closes the post editing screen by finishing the fragment's host activity.
 */
package app.post.edit

import android.view.View

/**
 * 关闭按钮的点击事件监听器
 * 关闭当前页面
 */
class CloseClickListener(private val fragment: PostFragment) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // Throws if the fragment has no activity.
        fragment.activity!!.finish()
    }
}
