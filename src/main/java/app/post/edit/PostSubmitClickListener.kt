/*
 * Click handler for the publish button that filters repeated taps and hides the keyboard for the
 * title and rich content fields. It then sends a logged-out user to login, or checks the content
 * length and submits the post through PostFragment.submitPost.
 */
package app.post.edit

import android.view.View
import android.widget.EditText
import com.welrolin.quba.R.id as ViewIds
import app.user.UserSession
import app.util.AppUtils
import app.util.ClickUtils
import com.welrolin.quba.R
import com.welrolin.quba.view.PostRichEditText

/**
 * 发布按钮的点击事件监听器
 * 处理发布逻辑，包括内容验证
 */
class PostSubmitClickListener(private val fragment: PostFragment) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // The tap is ignored unless ClickUtils.isFastClick returns true, so that result gates
        // everything below.
        if (!ClickUtils.isFastClick()) {
            return
        }
        
        AppUtils.hideKeyboard(fragment.findCachedViewById(
            ViewIds.editPostTitle
        ) as EditText)
        AppUtils.hideKeyboard(fragment.findCachedViewById(
            ViewIds.editPostRichContent
        ) as PostRichEditText)
        
        if (UserSession.getInstance().isLoggedIn()) {
            val richEditText = fragment.findCachedViewById(ViewIds.editPostRichContent) as PostRichEditText
            
            // 检查内容是否足够长
            if (!richEditText.containMiniSizeContent(6)) {
                // Content that fails the minimum-size check of 6 shows a toast and returns before
                // any submit.
                AppUtils.showToastRes(
                    fragment.activity,
                    R.string.post_content_too_short
                )
                return
            }
            
            PostFragment.submitPost(fragment)
        } else {
            // A logged-out user goes to login without the content check.
            fragment.gotoLoginActivity()
        }
    }
}
